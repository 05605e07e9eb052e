/*
 * Checks ImageProvider's count: a folder that does not exist gives 0, and in a folder holding a
 * .jpg, a .txt and a subfolder only the .jpg counts, giving 1.
 */
package ext.android.storage;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImageProviderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void onlyImagesAreCountedAndAMissingFolderHasNone() throws Exception {
        assertEquals(0, new ImageProvider(new File(folder.getRoot(), "missing")).getCount());

        folder.newFile("a.jpg");
        folder.newFile("notes.txt");
        folder.newFolder("thumbnails");
        assertEquals(1, new ImageProvider(folder.getRoot()).getCount());
    }
}
