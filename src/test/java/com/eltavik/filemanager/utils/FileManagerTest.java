/*
 * Checks FileManager's size text and its test for document suffixes.
 */
package com.eltavik.filemanager.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FileManagerTest {

    @Test
    public void printSizeTruncatesToTwoDecimalsInEachUnit() {
        assertEquals("1023B", FileManager.getPrintSize(1023));
        // 3048 bytes is about 2.98 KB, shown as 2KB, so kilobytes carry no decimals and are cut,
        // not rounded.
        assertEquals("2KB", FileManager.getPrintSize(2048 + 1000));
        assertEquals("1.50MB", FileManager.getPrintSize(1572864));
        // 1075 KB is 1.0498 MB, cut to 1.04MB. Below, 1024 MB less one byte stays at 1023.99MB
        // instead of becoming 1GB.
        assertEquals("1.04MB", FileManager.getPrintSize(1075L * 1024));
        assertEquals("1023.99MB", FileManager.getPrintSize(1024L * 1024 * 1024 - 1));
        assertEquals("1.50GB", FileManager.getPrintSize(1536L * 1024 * 1024));
        // Five bytes over 2 GB still prints two decimals.
        assertEquals("2.00GB", FileManager.getPrintSize(2048L * 1024 * 1024 + 5));
    }

    @Test
    public void documentsAreTheOfficeAndTextSuffixesInAnyCase() {
        assertTrue(FileManager.isDoc("/a/B.PDF"));
        assertTrue(FileManager.isDoc("/a/notes.txt"));
        assertTrue(FileManager.isDoc("/a/sheet.xlsx"));
        assertTrue(FileManager.isDoc("/a/slides.pptx"));
        assertFalse(FileManager.isDoc("/a/song.mp3"));
        // A name that is only the suffix word, with no dot, is not a document.
        assertFalse(FileManager.isDoc("/a/pdf"));
    }
}
