/*
 * Drives MainActivity's external storage page over files made under root: browsing by rows and
 * breadcrumbs, edit mode with its select, rename, delete, zip, unzip and copy actions, opening a
 * file, and search. An action on a selection goes through the toolbar's edit item, a row tap, the
 * more button and a popup item. Copy, zip and unzip then switch to CopyToFragment, where a folder
 * is entered and confirmed before the storage page comes back. Results are checked on disk, in the
 * list and in the latest toast.
 */
package com.eltavik.filemanager.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.eltavik.filemanager.AppTest;
import com.eltavik.filemanager.MainActivity;
import com.eltavik.filemanager.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class ExternalStorageFragmentTest extends AppTest {

    private MainActivity activity;

    /**
     * The app starts on the analysis page, so the drawer's external item is needed to reach the
     * storage page.
     */
    private View openStorage() {
        activity = startMain();
        android.support.design.widget.NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_external, 0);
        idle();
        assertTrue(activity.getTopFragment() instanceof ExternalStorageFragment);
        return page();
    }

    /**
     * Looked up on every call, because the top fragment, and with it its view, changes whenever
     * the page switches.
     */
    private View page() {
        return activity.getTopFragment().getView();
    }

    private RecyclerView files() {
        return page().findViewById(R.id.file_recycler);
    }

    private Toolbar toolbar() {
        return page().findViewById(R.id.toolbar);
    }

    /** In edit mode, selects the named file and runs an action of the "more" popup. */
    private void selectAndRun(String name, int action) {
        menu(toolbar(), R.id.action_edit);
        clickRow(files(), name);
        click(page().findViewById(R.id.file_more));
        clickPopup(action);
    }

    /** In CopyToFragment: goes into the named folder and confirms. */
    private void chooseFolder(String name) {
        assertTrue(activity.getTopFragment() instanceof CopyToFragment);
        // Tapping a folder row enters it, so the confirm puts the result inside that folder.
        clickRow((RecyclerView) page().findViewById(R.id.file_recycler), name);
        click(page().findViewById(R.id.copy_to_confirm));
        assertTrue(activity.getTopFragment() instanceof ExternalStorageFragment);
    }

    @Test
    public void entersAFolderAndGoesBackByTheBreadcrumb() throws Exception {
        file("Folder/inner.txt", 10);
        file("top.txt", 10);
        openStorage();
        clickRow(files(), "Folder");
        assertNotNull(findText(files(), "inner.txt"));
        assertNull(findText(files(), "top.txt"));

        RecyclerView crumbs = page().findViewById(R.id.nav_bar_recycler);
        // One crumb for root and one for Folder; tapping the first goes back to root and drops the
        // second.
        assertEquals(2, crumbs.getAdapter().getItemCount());
        crumbs.getChildAt(0).performClick();
        idle();
        assertEquals(1, crumbs.getAdapter().getItemCount());
        assertNotNull(findText(files(), "top.txt"));
        assertNotNull(findText(files(), "Folder"));
    }

    @Test
    public void renameRefusesAnEmptyOrTheSameNameAndKeepsTheSuffix() throws Exception {
        file("a.txt", 10);
        openStorage();
        selectAndRun("a.txt", R.id.file_rename);
        // An empty name only toasts and leaves the selection and edit mode in place, so the more
        // button works again without reselecting.
        typeInDialog("");
        clickDialog(string(R.string.confirm));
        assertEquals(string(R.string.input_cannt_be_empty), ShadowToast.getTextOfLatestToast());

        click(page().findViewById(R.id.file_more));
        clickPopup(R.id.file_rename);
        // The dialog offers the name without its suffix, and confirming it unchanged is refused;
        // typing b then keeps the suffix and gives b.txt.
        assertEquals("a", findOfType(latestDialog().getWindow().getDecorView(), EditText.class).getText().toString());
        clickDialog(string(R.string.confirm));
        assertEquals(string(R.string.is_equal), ShadowToast.getTextOfLatestToast());

        click(page().findViewById(R.id.file_more));
        clickPopup(R.id.file_rename);
        typeInDialog("b");
        clickDialog(string(R.string.confirm));
        assertEquals(string(R.string.rename_success), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(root, "b.txt").exists());
        assertFalse(new File(root, "a.txt").exists());
        assertNotNull(findText(files(), "b.txt"));
    }

    @Test
    public void renamesAFolderWithADotByItsWholeName() throws Exception {
        new File(root, "my.photos").mkdirs();
        openStorage();
        selectAndRun("my.photos", R.id.file_rename);
        // For a folder the whole name, dot included, is offered, and the new name is used as
        // typed.
        assertEquals("my.photos", findOfType(latestDialog().getWindow().getDecorView(), EditText.class).getText().toString());
        typeInDialog("pics");
        clickDialog(string(R.string.confirm));
        assertTrue(new File(root, "pics").isDirectory());
    }

    @Test
    public void editAgainSelectsNothingTheListChangesWithItsAdapterAndATapBeforeLayoutIsIgnored() throws Exception {
        file("Folder/inner.txt", 10);
        file("a.txt", 10);
        openStorage();
        menu(toolbar(), R.id.action_edit);
        clickRow(files(), "a.txt");
        menu(toolbar(), R.id.action_complete);
        // Edit mode starts again with nothing selected and redraws every row; a tap before that
        // layout has no row position.
        toolbar().getMenu().performIdentifierAction(R.id.action_edit, 0);
        // Row 0 is tapped before any idle, so the redraw has not run and the tap selects nothing;
        // delete then asks for a selection.
        files().getChildAt(0).performClick();
        idle();
        click(page().findViewById(R.id.file_delete));
        assertEquals(string(R.string.please_select_one), ShadowToast.getTextOfLatestToast());

        // The folder's listing is made at once; the adapter keeps its rows until the main thread runs.
        menu(toolbar(), R.id.action_complete);
        files().findContainingItemView(findText(files(), "Folder")).performClick();
        // 2 is still the root's rows, Folder and a.txt; after idle the count is Folder's single
        // inner.txt.
        assertEquals(2, files().getAdapter().getItemCount());
        idle();
        assertNotNull(findText(files(), "inner.txt"));
        assertEquals(1, files().getAdapter().getItemCount());
    }

    @Test
    public void aTextFileOpensInAViewerThroughTheFileProvider() throws Exception {
        File notes = file("notes.txt", 10);
        openStorage();
        clickRow(files(), "notes.txt");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals("text/*", view.getType());
        assertEquals("content", view.getData().getScheme());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (java.io.InputStream in = activity.getContentResolver().openInputStream(view.getData())) {
            assertArrayEquals(Files.readAllBytes(notes.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void deletesASelectedFolderWithItsContentsAndBackLeavesEditMode() throws Exception {
        file("Folder/sub/x.txt", 10);
        File keep = file("keep.txt", 10);
        openStorage();
        menu(toolbar(), R.id.action_edit);
        clickRow(files(), "Folder");
        click(page().findViewById(R.id.file_delete));
        // The confirm button carries the platform's OK text; the folder goes with its nested
        // folder and file, while the unselected file stays.
        clickDialog(string(android.R.string.ok));

        assertFalse(new File(root, "Folder").exists());
        assertTrue(keep.exists());
        assertEquals(string(R.string.delete_success), ShadowToast.getTextOfLatestToast());

        // The first back only leaves edit mode, bringing back the edit item; the second returns to
        // the analysis page.
        activity.onBackPressed();
        idle();
        assertTrue(activity.getTopFragment() instanceof ExternalStorageFragment);
        assertTrue(toolbar().getMenu().findItem(R.id.action_edit).isVisible());
        activity.onBackPressed();
        idle();
        assertTrue(activity.getTopFragment() instanceof AnalyzeFragment);
    }

    @Test
    public void zipsAFolderAndUnzipsItElsewhereWithTheSameBytes() throws Exception {
        File x = file("Folder/x.txt", 100);
        File y = file("Folder/sub/y.bin", 3000);
        new File(root, "Out").mkdirs();
        new File(root, "Dest").mkdirs();
        openStorage();
        selectAndRun("Folder", R.id.file_zip);
        chooseFolder("Out");
        File zip = new File(root, "Out/Folder.zip");
        assertTrue(zip.exists());
        assertEquals(string(R.string.saved_to, zip.getPath()), ShadowToast.getTextOfLatestToast());

        menu(toolbar(), R.id.action_complete);
        clickRow(files(), "Out");
        selectAndRun("Folder.zip", R.id.file_unzip);
        chooseFolder("Dest");
        // Unzipping into Dest makes a folder named after the archive, and the entries keep their
        // top Folder, so files end up under Dest/Folder/Folder.
        assertArrayEquals(Files.readAllBytes(x.toPath()),
                Files.readAllBytes(new File(root, "Dest/Folder/Folder/x.txt").toPath()));
        assertArrayEquals(Files.readAllBytes(y.toPath()),
                Files.readAllBytes(new File(root, "Dest/Folder/Folder/sub/y.bin").toPath()));
    }

    @Test
    public void unzipOfAFileThatIsNotAZipReportsFailure() throws Exception {
        file("notes.txt", 100);
        new File(root, "Dest").mkdirs();
        openStorage();
        selectAndRun("notes.txt", R.id.file_unzip);
        chooseFolder("Dest");
        // A file that is not a zip archive still goes through the folder choice and ends in the
        // op_fail toast.
        assertEquals(string(R.string.op_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copiesToTheChosenFolderAndReportsTheResult() throws Exception {
        File a = file("a.txt", 500);
        new File(root, "Dest").mkdirs();
        openStorage();
        selectAndRun("a.txt", R.id.file_copy);
        chooseFolder("Dest");
        File copy = new File(root, "Dest/a.txt");
        assertArrayEquals(Files.readAllBytes(a.toPath()), Files.readAllBytes(copy.toPath()));
        assertEquals(string(R.string.saved_to, copy.getPath()), ShadowToast.getTextOfLatestToast());

        // Called directly, a result of 0 with an empty path is reported as op_fail rather than as
        // a saved path.
        activity.onCopySuccess(0, "");
        assertEquals(string(R.string.op_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchFindsFilesByPartOfTheirName() throws Exception {
        File report = file("Documents/Report.pdf", 10);
        file("Music/song.mp3", 10);
        openStorage();
        menu(toolbar(), R.id.action_search);
        assertTrue(activity.getTopFragment() instanceof SearchFragment);
        EditText name = page().findViewById(R.id.search_et);

        click(page().findViewById(R.id.search_btn));
        assertEquals(string(R.string.input_cannt_be_empty), ShadowToast.getTextOfLatestToast());

        name.setText("report");
        click(page().findViewById(R.id.search_btn));
        ListView results = page().findViewById(R.id.search_list);
        // Matching here ignores case, so "report" finds Report.pdf alone, and the list holds
        // absolute paths, not bare names.
        assertEquals(1, results.getAdapter().getCount());
        assertEquals(report.getAbsolutePath(), results.getAdapter().getItem(0));

        name.setText("zzz");
        click(page().findViewById(R.id.search_btn));
        // With no match the page shows the empty_here text instead of rows.
        assertNotNull(findText(page(), string(R.string.empty_here)));
    }
}
