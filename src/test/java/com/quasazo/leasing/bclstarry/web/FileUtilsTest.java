/*
 * Checks FileUtils on a real temporary folder: the folder size is summed from the files on disk
 * and then formatted for display.
 */
package com.quasazo.leasing.bclstarry.web;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.nio.file.Files;

import app.common.util.FileUtils;

/** The size of a download folder as shown (app.common.util.FileUtils, which nothing in the app uses yet). */
public class FileUtilsTest {

    @Rule
    public TemporaryFolder downloads = new TemporaryFolder();

    @Test
    public void smallFolderSizeIsShownInBytes() throws Exception {
        Files.write(downloads.newFile("a.pdf").toPath(), new byte[500]);
        // One 500-byte file gives a total of 500, which is formatted as 500.0B.
        assertEquals("500.0B", FileUtils.formatSize(FileUtils.getFolderSize(downloads.getRoot())));
    }
}
