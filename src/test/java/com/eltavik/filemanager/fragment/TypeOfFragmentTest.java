/*
 * Checks the document list opened from the main page's document line while in edit mode.
 * openDocuments stores its view in page, which every other helper reads, so each test calls it
 * after creating its files. Selection drives the counted label of the delete button, and the
 * private item of the more menu moves exactly one selected file into the .encrypt folder under the
 * root.
 */
package com.eltavik.filemanager.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.eltavik.filemanager.AppTest;
import com.eltavik.filemanager.MainActivity;
import com.eltavik.filemanager.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class TypeOfFragmentTest extends AppTest {

    private View page;

    private void openDocuments() {
        MainActivity activity = startMain();
        click(activity.getTopFragment().getView().findViewById(R.id.analyze_doc));
        assertTrue(activity.getTopFragment() instanceof TypeOfFragment);
        page = activity.getTopFragment().getView();
        menu((Toolbar) page.findViewById(R.id.toolbar), R.id.type_action_edit);
    }

    private RecyclerView list() {
        return page.findViewById(R.id.type_of_recycler);
    }

    private String deleteLabel() {
        return ((TextView) page.findViewById(R.id.type_file_delete)).getText().toString();
    }

    @Test
    public void selectAllThenDeleteRemovesTheDocumentsAndReloads() throws Exception {
        // Documents in two folders, Documents and Download, both show up.
        File a = file("Documents/a.pdf", 100);
        File b = file("Download/b.pdf", 200);
        openDocuments();
        assertNotNull(findText(list(), "a.pdf"));
        assertNotNull(findText(list(), "b.pdf"));

        click(page.findViewById(R.id.type_file_selectAll));
        click(page.findViewById(R.id.type_file_delete));
        // The confirmation text carries the count of selected files, here 2. OK then deletes both
        // files and reloads to the empty message.
        assertNotNull(findText(latestDialog().getWindow().getDecorView(), string(R.string.confirm_delete_nums, 2)));
        clickDialog(string(android.R.string.ok));

        assertFalse(a.exists());
        assertFalse(b.exists());
        assertNotNull(findText(page, string(R.string.empty_here)));
    }

    @Test
    public void movesOneSelectedDocumentIntoThePrivateFolder() throws Exception {
        File a = file("Documents/a.pdf", 100);
        file("Documents/b.pdf", 200);
        openDocuments();

        clickRow(list(), "a.pdf");
        // One tapped row makes the delete label count 1.
        assertEquals(string(R.string.type_delete, 1),
                deleteLabel());
        click(page.findViewById(R.id.type_file_more));
        clickPopup(R.id.type_more_file_encrypted);

        assertFalse(a.exists());
        // The file is moved into .encrypt, not copied, and the list reloads without it.
        assertTrue(new File(root, ".encrypt/a.pdf").exists());
        assertEquals(string(R.string.moved_into_private_space), ShadowToast.getTextOfLatestToast());
        assertEquals(null, findText(list(), "a.pdf"));
        assertNotNull(findText(list(), "b.pdf"));
        // The reload keeps edit mode with nothing selected.
        assertEquals(string(R.string.type_delete, 0),
                deleteLabel());
    }

    @Test
    public void editAgainStartsWithNoSelection() throws Exception {
        File a = file("Documents/a.pdf", 100);
        openDocuments();
        clickRow(list(), "a.pdf");
        // Leaving edit mode and entering it again clears the earlier selection, so the move is
        // refused and the file stays.
        menu((Toolbar) page.findViewById(R.id.toolbar), R.id.type_action_complete);
        menu((Toolbar) page.findViewById(R.id.toolbar), R.id.type_action_edit);

        click(page.findViewById(R.id.type_file_more));
        clickPopup(R.id.type_more_file_encrypted);
        assertEquals(string(R.string.select_a_file_at_least), ShadowToast.getTextOfLatestToast());
        assertTrue(a.exists());
    }

    @Test
    public void moveNeedsExactlyOneSelection() throws Exception {
        File a = file("Documents/a.pdf", 100);
        File b = file("Documents/b.pdf", 200);
        openDocuments();

        click(page.findViewById(R.id.type_file_more));
        clickPopup(R.id.type_more_file_encrypted);
        // With nothing selected the move asks for a file, and with two selected it asks for only
        // one.
        assertEquals(string(R.string.select_a_file_at_least), ShadowToast.getTextOfLatestToast());

        clickRow(list(), "a.pdf");
        clickRow(list(), "b.pdf");
        click(page.findViewById(R.id.type_file_more));
        clickPopup(R.id.type_more_file_encrypted);
        assertEquals(string(R.string.only_a_file_operate), ShadowToast.getTextOfLatestToast());
        assertTrue(a.exists());
        assertTrue(b.exists());
        // Neither refusal creates the private folder.
        assertFalse(new File(root, ".encrypt").exists());
    }
}
