/*
 * Checks the media screens reached from the main page's analysis lines: openList starts the
 * activity, taps a line and returns its category list, and each test then taps an entry and
 * inspects the fragment on top. Songs get their durations registered with Robolectric's metadata
 * retriever and media player shadows before the list is opened, so the player can show lengths.
 * Icons are compared by the drawable resource each ImageView was last given, and texts by their
 * string.
 */
package com.eltavik.filemanager.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaMetadataRetriever;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.eltavik.filemanager.AppTest;
import com.eltavik.filemanager.MainActivity;
import com.eltavik.filemanager.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

public class PlayersTest extends AppTest {

    private MainActivity activity;

    /** Opens the category list of the analysis line with that id. */
    private RecyclerView openList(int line) {
        // The activity field is set only here, so every test calls openList before reading it.
        activity = startMain();
        click(activity.getTopFragment().getView().findViewById(line));
        return activity.getTopFragment().getView().findViewById(R.id.type_of_recycler);
    }

    private File song(String path, int duration) throws Exception {
        File song = file(path, 1000);
        ShadowMediaMetadataRetriever.addMetadata(song.getPath(),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(duration));
        // MediaInfo takes the duration and a preparation delay, and a delay of 0 lets the shadow
        // player prepare at once. Both shadows are keyed by the file's path, so it must equal the
        // path the app hands them.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()),
                new ShadowMediaPlayer.MediaInfo(duration, 0));
        return song;
    }

    private static int image(View page, int id) {
        return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void musicPlayerStepsThroughTheListAndTogglesPlayAndLoop() throws Exception {
        song("Music/a.mp3", 61000);
        song("Music/b.mp3", 125000);
        song("Music/c.mp3", 3723000);
        clickRow(openList(R.id.analyze_music), "a.mp3");
        assertTrue(activity.getTopFragment() instanceof MusicPlayFragment);
        View page = activity.getTopFragment().getView();
        assertEquals("a.mp3", text(page, R.id.tv_title));
        // 61000 ms is 61 s, shown as 01:01, and 125000 ms gives 02:05.
        assertEquals("01:01", text(page, R.id.tv_total_time));
        // On the first song the previous button shows its disabled icon, and tapping it below
        // keeps a.mp3.
        assertEquals(R.drawable.ic_last_no, image(page, R.id.iv_prev));
        assertEquals(R.drawable.ic_next, image(page, R.id.iv_next));

        click(page.findViewById(R.id.iv_prev));
        assertEquals("a.mp3", text(page, R.id.tv_title));
        click(page.findViewById(R.id.iv_next));
        assertEquals("b.mp3", text(page, R.id.tv_title));
        assertEquals("02:05", text(page, R.id.tv_total_time));
        assertEquals(R.drawable.ic_last, image(page, R.id.iv_prev));
        click(page.findViewById(R.id.iv_next));
        // 3723000 ms is 3723 s, which is one hour, two minutes and three seconds, so an hour field
        // appears for a song longer than an hour.
        assertEquals("01:02:03", text(page, R.id.tv_total_time));
        assertEquals(R.drawable.ic_next_no, image(page, R.id.iv_next));
        // The last song has no next, so the tap leaves c.mp3 in place rather than wrapping to
        // a.mp3.
        click(page.findViewById(R.id.iv_next));
        assertEquals("c.mp3", text(page, R.id.tv_title));

        View play = page.findViewById(R.id.iv_play);
        // A selected play button means playing, so the song started by itself when opened.
        assertTrue(play.isSelected());
        click(play);
        assertFalse(play.isSelected());
        click(play);
        assertTrue(play.isSelected());

        // The cycle button turns single-song looping on, with a toast, and the second tap turns it
        // off.
        click(page.findViewById(R.id.iv_cycle_mode));
        assertEquals(R.drawable.ic_single_recycle, image(page, R.id.iv_cycle_mode));
        assertEquals(string(R.string.loop_play), ShadowToast.getTextOfLatestToast());
        click(page.findViewById(R.id.iv_cycle_mode));
        assertEquals(R.drawable.ic_no_single_recycle, image(page, R.id.iv_cycle_mode));
    }

    @Test
    public void galleryOpensOnTheTappedPicture() throws Exception {
        file("DCIM/p1.jpg", 100);
        file("DCIM/p2.jpg", 100);
        file("DCIM/p3.jpg", 100);
        RecyclerView list = openList(R.id.analyze_image);
        // Taps the second picture, and idle() lets the posted work of the click run before the
        // checks.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.type_of_recycler_img).performClick();
        idle();
        assertTrue(activity.getTopFragment() instanceof PhotoGalleryFragment);
        ViewPager pager = activity.getTopFragment().getView().findViewById(R.id.gallery_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // The pager holds all three pictures and opens at index 1, the tapped one.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void rowsReusedForOtherVideosDropTheOldThumbnailAndPlayIcon() throws Exception {
        // Forty clips, clip10 to clip49, so the list holds more rows than fit on screen.
        for (int i = 10; i < 50; i++) {
            file("Movies/clip" + i + ".mp4", 100);
        }
        RecyclerView list = openList(R.id.analyze_video);
        View last = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.type_of_video_play);
        // Real time has to pass between idles before the rows' play icons turn visible. The loop
        // therefore polls up to 100 times with 20 ms sleeps, about two seconds at most.
        for (int i = 0; i < 100 && last.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(View.VISIBLE, last.getVisibility());

        // The rows scrolled in reuse the rows scrolled out; their own thumbnails have not arrived.
        for (int i = 0; i < 12; i++) {
            // Twelve scrolls of a third of the height move four screens, so every row now shown is
            // one reused from an earlier position.
            list.scrollBy(0, list.getHeight() / 3);
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            assertEquals(View.GONE, row.findViewById(R.id.type_of_video_play).getVisibility());
            assertNull(((ImageView) row.findViewById(R.id.type_of_video_thumbnail)).getDrawable());
        }
    }

    @Test
    public void videoPlayerPreparesThePathAndPauses() throws Exception {
        File clip = file("Movies/clip.mp4", 100);
        clickRow(openList(R.id.analyze_video), "clip.mp4");
        assertTrue(activity.getTopFragment() instanceof VideoPlayFragment);
        View page = activity.getTopFragment().getView();
        VideoView video = page.findViewById(R.id.video_view);
        assertEquals(clip.getPath(), shadowOf(video).getVideoPath());

        // The shadow VideoView does not prepare itself, so the test fires the stored listener with
        // a null player, and the fragment's listener must not rely on that argument.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        View play = page.findViewById(R.id.video_play);
        assertTrue(video.isPlaying());
        assertTrue(play.isSelected());
        click(play);
        assertFalse(video.isPlaying());
        assertFalse(play.isSelected());
    }
}
