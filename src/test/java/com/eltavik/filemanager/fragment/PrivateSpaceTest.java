/*
 * Drives the private space behind the drawn pattern: openLogin reaches the login page through the
 * navigation drawer, draw turns point numbers into touch events on the pattern view, and saved
 * reads the stored pattern from the activity's shared preferences. Tests set a pattern by drawing
 * it twice, then check that wrong drawings are refused and check the file actions of the private
 * list. There, decryption moves a file out to a folder chosen on the copy page.
 */
package com.eltavik.filemanager.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.eltavik.filemanager.AppTest;
import com.eltavik.filemanager.MainActivity;
import com.eltavik.filemanager.R;
import com.eltavik.filemanager.widget.PwdGestureView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

public class PrivateSpaceTest extends AppTest {

    private MainActivity activity;

    private View openLogin() {
        activity = startMain();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_private, 0);
        idle();
        assertTrue(activity.getTopFragment() instanceof LoginFragment);
        return activity.getTopFragment().getView();
    }

    /** Drags a finger over the points (1 to 9, row by row) and lifts it. */
    private void draw(View login, int... points) {
        PwdGestureView view = login.findViewById(R.id.pwd);
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            // Point p sits at column (p-1)%3 and row (p-1)/3, and the touch lands at that cell's
            // centre, (2*col+1)/6 of the size. So point 6 gives x at 5/6 of the width and y at
            // half the height. The view must be laid out, since a zero size puts every point at
            // the corner.
            int col = (points[i] - 1) % 3;
            int row = (points[i] - 1) / 3;
            float x = view.getWidth() * (2 * col + 1) / 6f;
            float y = view.getHeight() * (2 * row + 1) / 6f;
            // The first point presses, later points move, and the last point also lifts to end the
            // drawing; all events share one event time.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
            if (i == points.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        idle();
    }

    private static String subtitle(View login) {
        return ((TextView) login.findViewById(R.id.tv_subtitle_login)).getText().toString();
    }

    private String saved() {
        // The pattern is kept as its point digits in order, so 1, 2, 3, 6 is stored as "1236".
        return activity.getSharedPreferences("ENCRYPTED", Context.MODE_PRIVATE).getString("OLDWPD", null);
    }

    @Test
    public void aNewPatternNeedsFourPointsAndTheSameSecondDrawing() {
        View login = openLogin();
        // Three points are refused, and four ask for a second drawing.
        draw(login, 1, 2, 3);
        assertEquals(string(R.string.at_least_4_dot), subtitle(login));
        draw(login, 1, 2, 3, 6);
        assertEquals(string(R.string.draw_again_for_confirm), subtitle(login));
        draw(login, 1, 2, 3, 5);
        // A different second drawing saves nothing, but the first drawing is kept: drawing it once
        // more saves it and opens the private files.
        assertEquals(string(R.string.try_again_differ_first), subtitle(login));
        assertEquals(null, saved());

        draw(login, 1, 2, 3, 6);
        assertEquals("1236", saved());
        assertTrue(activity.getTopFragment() instanceof EncryptFragment);
    }

    @Test
    public void theSavedPatternOpensThePrivateFilesAndAWrongOneIsRefused() {
        View login = openLogin();
        draw(login, 7, 5, 3, 6);
        draw(login, 7, 5, 3, 6);
        // Leaving and coming back through openAgain keeps the same activity, so the saved pattern
        // is still in its preferences.
        activity.onBackPressed();
        idle();

        login = openAgain();
        assertEquals(string(R.string.please_input_pw),
                ((TextView) login.findViewById(R.id.tv_title_login)).getText().toString());
        draw(login, 1, 5, 9, 8);
        assertEquals(string(R.string.pw_error_try_again), subtitle(login));
        assertTrue(activity.getTopFragment() instanceof LoginFragment);
        draw(login, 7, 5, 3, 6);
        // Advances the main looper clock by 300 ms so that delayed posted work runs before the
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(activity.getTopFragment() instanceof EncryptFragment);
    }

    /**
     * Unlike openLogin, this starts no activity and asserts nothing about the page it returns.
     */
    private View openAgain() {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_private, 0);
        idle();
        return activity.getTopFragment().getView();
    }

    /** Opens the private files with a saved pattern, in edit mode with the named files selected. */
    private View openPrivateFilesSelecting(String... names) {
        View login = openLogin();
        // Drawing the same pattern twice sets it and lands on the private files, and the edit menu
        // item then lets row taps select.
        draw(login, 1, 2, 3, 6);
        draw(login, 1, 2, 3, 6);
        View page = activity.getTopFragment().getView();
        menu((Toolbar) page.findViewById(R.id.toolbar), R.id.encrypt_action_edit);
        for (String name : names) {
            clickRow((RecyclerView) page.findViewById(R.id.encrypt_file_recycler), name);
        }
        return page;
    }

    @Test
    public void decryptMovesOneFileOutToTheChosenFolder() throws Exception {
        // Files under .encrypt in the root are the private ones.
        File secret = file(".encrypt/secret.txt", 40);
        new File(root, "Dest").mkdirs();
        View page = openPrivateFilesSelecting("secret.txt");
        click(page.findViewById(R.id.encrypt_file_decrypt));

        assertTrue(activity.getTopFragment() instanceof CopyToFragment);
        View copyTo = activity.getTopFragment().getView();
        clickRow((RecyclerView) copyTo.findViewById(R.id.file_recycler), "Dest");
        click(copyTo.findViewById(R.id.copy_to_confirm));

        File out = new File(root, "Dest/secret.txt");
        assertTrue(out.exists());
        // The source is gone, so decryption moves the file rather than copying it, and the toast
        // names the new path.
        assertFalse(secret.exists());
        assertEquals(string(R.string.saved_to, out.getPath()), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.getTopFragment() instanceof EncryptFragment);
    }

    @Test
    public void decryptRefusesTwoFiles() throws Exception {
        file(".encrypt/a.txt", 10);
        file(".encrypt/b.txt", 10);
        View page = openPrivateFilesSelecting("a.txt", "b.txt");
        click(page.findViewById(R.id.encrypt_file_decrypt));
        // With two files selected nothing opens, and the private list stays on top.
        assertEquals(string(R.string.only_a_file_operate), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.getTopFragment() instanceof EncryptFragment);
    }
}
