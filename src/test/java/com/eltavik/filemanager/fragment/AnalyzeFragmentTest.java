/*
 * Checks the analysis page's size rows against files made in the media folders, and that tapping
 * the music row opens a list holding the music file. A second test sets the storage figures
 * through ShadowStatFs and a German locale to check the value and decimal comma of the other-space
 * row.
 */
package com.eltavik.filemanager.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.eltavik.filemanager.AppTest;
import com.eltavik.filemanager.MainActivity;
import com.eltavik.filemanager.R;
import com.eltavik.filemanager.host.Host;
import com.eltavik.filemanager.utils.FileManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowStatFs;

import java.util.Locale;

public class AnalyzeFragmentTest extends AppTest {

    @Test
    public void showsEachCategorySizeAndOpensTheMusicList() throws Exception {
        file("DCIM/a.jpg", 3000);
        file("DCIM/b.png", 2000);
        file("Music/song.mp3", 150000);
        file("Movies/clip.mp4", 2500000);
        file("Documents/report.pdf", 900);
        MainActivity activity = startMain();
        View page = activity.getTopFragment().getView();

        // Both pictures in DCIM count together: 3000 + 2000 = 5000 bytes, formatted with the app's
        // own getPrintSize.
        assertEquals(string(R.string.picture_size) + FileManager.getPrintSize(5000), text(page, R.id.analyze_image));
        assertEquals(string(R.string.music_size) + FileManager.getPrintSize(150000), text(page, R.id.analyze_music));
        assertEquals(string(R.string.video_size) + FileManager.getPrintSize(2500000), text(page, R.id.analyze_video));
        assertEquals(string(R.string.doc_size) + FileManager.getPrintSize(900), text(page, R.id.analyze_doc));
        // Unlike the category rows, available space is formatted by the platform Formatter, from
        // the free bytes Host reports.
        assertEquals(string(R.string.available_size) + Formatter.formatFileSize(activity, Host.FREE_BYTES),
                text(page, R.id.analyze_available));

        page.findViewById(R.id.analyze_music).performClick();
        idle();
        assertTrue(activity.getTopFragment() instanceof TypeOfFragment);
        assertNotNull(findText(activity.getTopFragment().getView(), "song.mp3"));
    }

    @Test
    public void otherSpaceIsWhatFreeSpaceUnderAGigabyteLeavesInACommaLocale() {
        long block = ShadowStatFs.BLOCK_SIZE;
        // registerStats takes block counts as ints, so byte totals are divided by the shadow's
        // block size; free and available space are both 512 MiB.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(),
                (int) (Host.TOTAL_BYTES / block), (int) (512L * 1024 * 1024 / block), (int) (512L * 1024 * 1024 / block));
        Locale locale = Locale.getDefault();
        // A German default locale makes sizes print with a decimal comma; finally puts the old
        // default back so later tests keep theirs.
        Locale.setDefault(Locale.GERMANY);
        try {
            View page = startMain().getTopFragment().getView();
            // 16 GB less 3.125 % free is 96.875 % other, 15.5 GB.
            assertEquals(string(R.string.other_size) + "15,5GB", text(page, R.id.analyze_other));
        } finally {
            Locale.setDefault(locale);
        }
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
