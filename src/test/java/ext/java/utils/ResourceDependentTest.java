/*
 * Checks that a hundred temp files asked for back to back get a hundred distinct paths; the set
 * drops equal files, so any repeat leaves it under 100.
 */
package ext.java.utils;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ResourceDependentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void tempFilesAskedForInARowGetDifferentPaths() {
        ResourceDependent resources = new ResourceDependent(folder.getRoot());
        Set<File> files = new HashSet<>();
        for (int i = 0; i < 100; i++) {
            files.add(resources.getTempFile(".jpg"));
        }
        assertEquals(100, files.size());
    }
}
