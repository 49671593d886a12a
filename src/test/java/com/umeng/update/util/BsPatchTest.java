/*
 * Checks that the native BsPatch.applyPatch rebuilds a file from a patch made by the system's
 * /usr/bin/bsdiff. It builds an old and a new byte array that share shifted and altered content,
 * writes both to temporary files, diffs them with the external tool, then applies the patch and
 * compares the result with the new bytes.
 */
package com.umeng.update.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

/**
 * BsPatch (the native bspatch from stubs/bspatch) applies a patch made by Debian's bsdiff.
 */
@RunWith(RobolectricTestRunner.class)
public class BsPatchTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void patchTurnsOldFileIntoNewOne() throws Exception {
        // A fixed seed makes the same data on each run.
        Random random = new Random(7);
        byte[] oldBytes = new byte[64 * 1024];
        random.nextBytes(oldBytes);
        byte[] newBytes = new byte[70 * 1024];
        // The new file's first 56 KiB are the old file from offset 8 KiB, so the diff must handle
        // shifted content.
        System.arraycopy(oldBytes, 8 * 1024, newBytes, 0, 56 * 1024);
        for (int i = 0; i < 300; i++) {
            // The XOR value runs from 1 to 255, never zero, so a flip alters the byte it hits.
            newBytes[random.nextInt(56 * 1024)] ^= (byte) (1 + random.nextInt(255));
        }
        byte[] tail = new byte[14 * 1024];
        random.nextBytes(tail);
        // The last 14 KiB are fresh random bytes that the patch must carry as new data.
        System.arraycopy(tail, 0, newBytes, 56 * 1024, tail.length);

        File oldFile = tmp.newFile("old.apk");
        File newFile = tmp.newFile("new.apk");
        File patch = new File(tmp.getRoot(), "update.patch");
        File result = new File(tmp.getRoot(), "result.apk");
        Files.write(oldFile.toPath(), oldBytes);
        Files.write(newFile.toPath(), newBytes);
        Process bsdiff = new ProcessBuilder("/usr/bin/bsdiff", oldFile.getPath(), newFile.getPath(),
                patch.getPath()).inheritIO().start();
        assertEquals(0, bsdiff.waitFor());

        int rc = BsPatch.applyPatch(oldFile.getPath(), result.getPath(), patch.getPath());

        assertEquals(0, rc);
        assertArrayEquals(newBytes, Files.readAllBytes(result.toPath()));
    }
}
