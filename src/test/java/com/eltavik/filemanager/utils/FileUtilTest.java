/*
 * Checks FileUtil's name search under a folder, renaming that keeps a file's suffix, and copy and
 * delete of a missing path.
 */
package com.eltavik.filemanager.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eltavik.filemanager.AppTest;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;

public class FileUtilTest extends AppTest {

    @Test
    public void aLowercaseSearchMatchesAnyCaseAndAnUppercaseOneOnlyItsOwn() throws Exception {
        File upper = file("Docs/Report.PDF", 1);
        File lower = file("Docs/old/report.txt", 1);
        assertEquals(Arrays.asList(upper.getPath(), lower.getPath()),
                sorted(FileUtil.searchFile("report", root)));
        assertEquals(Arrays.asList(upper.getPath()), sorted(FileUtil.searchFile("Report", root)));
        // "docs" matches the Docs folder itself, and none of the files inside have that word in
        // their names.
        assertEquals(Arrays.asList(new File(root, "Docs").getPath()), sorted(FileUtil.searchFile("docs", root)));
        // A missing start folder gives an empty list rather than failing.
        assertTrue(FileUtil.searchFile("report", new File(root, "gone")).isEmpty());
    }

    @Test
    public void renameKeepsAFileSuffixAndCopyOrDeleteOfAMissingFileFails() throws Exception {
        file("Dir/a.tar.gz", 1);
        assertTrue(FileUtil.renameFile(root.getPath(), "Dir", "Box"));
        // Only the last suffix is kept, so a.tar.gz renamed to b becomes b.gz. The folder rename
        // above has no suffix to keep.
        assertTrue(FileUtil.renameFile(new File(root, "Box").getPath(), "a.tar.gz", "b"));
        assertTrue(new File(root, "Box/b.gz").exists());

        // Copying a missing file returns false and leaves no target behind.
        assertFalse(FileUtil.copyFile(new File(root, "none").getPath(), new File(root, "copy").getPath()));
        assertFalse(new File(root, "copy").exists());
        assertFalse(FileUtil.deleteGeneralFile(new File(root, "none").getPath()));
    }

    private static java.util.List<String> sorted(java.util.List<String> paths) {
        // Sorts the returned list in place, since the tests don't rely on the order the search
        // returns.
        java.util.Collections.sort(paths);
        return paths;
    }
}
