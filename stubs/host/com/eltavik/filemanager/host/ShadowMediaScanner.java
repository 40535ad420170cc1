/*
 * Stand-in for the Android host's media scanner callback written for this project; it is not the
 * platform's or Robolectric's code. A Robolectric shadow of MediaScannerConnection covering only
 * the static scanFile(Context, String[], String[], OnScanCompletedListener): it reports each path
 * as scanned (uri null) to the callback, as the host does when a scan completes; Robolectric's own
 * shadow never calls back. Register with @Config(shadows = ShadowMediaScanner.class).
 */
package com.eltavik.filemanager.host;

import android.content.Context;
import android.media.MediaScannerConnection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MediaScannerConnection.class)
public class ShadowMediaScanner {

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   MediaScannerConnection.OnScanCompletedListener callback) {
        if (callback == null || paths == null) {
            return;
        }
        for (String path : paths) {
            callback.onScanCompleted(path, null);
        }
    }
}
