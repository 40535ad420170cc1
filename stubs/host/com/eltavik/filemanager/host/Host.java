/*
 * Stand-in for the Android host's media store and storage figures written for this project; it
 * is not the platform's or Robolectric's code. install() registers MediaStoreStandIn for the
 * "media" authority and ShadowStatFs figures (16 GiB total, 6 GiB free) for external storage.
 */
package com.eltavik.filemanager.host;

import android.os.Environment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowStatFs;

public final class Host {

    /** Total size of external storage, in bytes (16 GiB). */
    public static final long TOTAL_BYTES = 16L * 1024 * 1024 * 1024;
    /** Free (and available) size of external storage, in bytes (6 GiB). */
    public static final long FREE_BYTES = 6L * 1024 * 1024 * 1024;

    private Host() {
    }

    public static void install() {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        int blockSize = ShadowStatFs.BLOCK_SIZE;
        int blockCount = (int) (TOTAL_BYTES / blockSize);
        int freeBlocks = (int) (FREE_BYTES / blockSize);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(),
                blockCount, freeBlocks, freeBlocks);
    }
}
