package com.eltavik.filemanager.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.eltavik.filemanager.AppTest;
import com.eltavik.filemanager.MainActivity;
import com.eltavik.filemanager.R;
import com.eltavik.filemanager.host.Host;
import com.eltavik.filemanager.utils.FileManager;

import org.junit.Test;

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

        assertEquals(string(R.string.picture_size) + FileManager.getPrintSize(5000), text(page, R.id.analyze_image));
        assertEquals(string(R.string.music_size) + FileManager.getPrintSize(150000), text(page, R.id.analyze_music));
        assertEquals(string(R.string.video_size) + FileManager.getPrintSize(2500000), text(page, R.id.analyze_video));
        assertEquals(string(R.string.doc_size) + FileManager.getPrintSize(900), text(page, R.id.analyze_doc));
        assertEquals(string(R.string.available_size) + Formatter.formatFileSize(activity, Host.FREE_BYTES),
                text(page, R.id.analyze_available));

        page.findViewById(R.id.analyze_music).performClick();
        idle();
        assertTrue(activity.getTopFragment() instanceof TypeOfFragment);
        assertNotNull(findText(activity.getTopFragment().getView(), "song.mp3"));
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
