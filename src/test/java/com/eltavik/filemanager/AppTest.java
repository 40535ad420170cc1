/*
 * Base for the app's Robolectric tests. Before each test it routes RxJava io work onto the calling
 * thread, wipes and remakes the storage root, points external storage at it and installs Host.
 * After each test it resets RxJava's hooks. Subclasses make fixture files with file, start
 * MainActivity with startMain and drive the UI through the click, menu, popup and dialog helpers,
 * each of which runs idle afterwards so posted work is done before the next assertion.
 */
package com.eltavik.filemanager;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.eltavik.filemanager.host.Host;
import com.eltavik.filemanager.host.ShadowMediaScanner;
import com.eltavik.filemanager.utils.FileUtil;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * Runs the app under Robolectric with the host's media store stand-in, on an empty external
 * storage at FileUtil.ROOT, with the io work done in place.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMediaScanner.class)
public abstract class AppTest {

    protected File root;

    @Before
    public void setUpHost() {
        // Every Schedulers.io() lookup gets trampoline instead, so work subscribed on io runs on
        // the calling thread before the call returns and tests need not wait for it.
        RxJavaPlugins.setIoSchedulerHandler(new io.reactivex.functions.Function<io.reactivex.Scheduler, io.reactivex.Scheduler>() {
            @Override
            public io.reactivex.Scheduler apply(io.reactivex.Scheduler scheduler) {
                return Schedulers.trampoline();
            }
        });
        root = new File(FileUtil.ROOT);
        // FileUtil.ROOT is a fixed path that outlives a test, so whatever an earlier test left is
        // removed before the folder is made again.
        delete(root);
        root.mkdirs();
        // Makes Environment.getExternalStorageDirectory return root, so the app lists and writes
        // the files the tests make here.
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        Host.install();
    }

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    protected MainActivity startMain() {
        // setup takes the activity through create, start and resume; idle then runs what those
        // steps posted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Runs what the main looper has to do now, and a frame for layout. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Makes a file of the given size under external storage, with bytes that tell files apart. */
    protected File file(String path, int size) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            // Byte i is i * 31 plus the path length, cut to a byte: for "a.txt" (length 5) the
            // bytes start 5, 36, 67, so same-size files at different paths differ.
            bytes[i] = (byte) (i * 31 + path.length());
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    protected static void delete(File file) {
        // listFiles gives null for a plain file or a missing path, which ends the recursion;
        // children go first because a folder is only deleted once empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** The visible TextView under root whose text is text, or null. */
    protected static TextView findText(View root, String text) {
        // A GONE or INVISIBLE view hides its whole subtree, so none of its children can match.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // EditText is left out so text typed into a field never counts as a label; the first match
        // in depth-first order wins.
        if (root instanceof TextView && !(root instanceof EditText)
                && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first, first match; unlike findText it ignores visibility, and root itself can match.
     */
    protected static <T extends View> T findOfType(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findOfType(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps a view; ButterKnife's listeners take the next tap only after the looper ran. */
    protected static void click(View view) {
        view.performClick();
        idle();
    }

    /** Taps the row of a list whose text is text: the row itself takes the click. */
    protected static void clickRow(RecyclerView list, String text) {
        // Only rows attached to the RecyclerView are searched, so the row must already be laid
        // out; no match fails the test.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (findText(row, text) != null) {
                row.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    protected static void menu(Toolbar toolbar, int itemId) {
        toolbar.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    protected static void clickPopup(int id) {
        // The popup is the latest one the application shadow recorded, and id must name a view
        // inside its content.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        idle();
    }

    protected static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog;
    }

    /** Taps the button of the latest dialog with that text. */
    protected static void clickDialog(String text) {
        TextView button = findText(latestDialog().getWindow().getDecorView(), text);
        assertNotNull("no button " + text, button);
        button.performClick();
        idle();
    }

    protected static void typeInDialog(String text) {
        // Sets the first EditText of the latest dialog; no idle, since only a later tap acts on
        // the text.
        findOfType(latestDialog().getWindow().getDecorView(), EditText.class).setText(text);
    }

    protected static String string(int id, Object... args) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id, args);
    }
}
