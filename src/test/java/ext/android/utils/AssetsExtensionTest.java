/*
 * Checks that AssetsExtension's root directory exists after construction and still exists after
 * clean. clean must therefore empty or recreate the folder rather than leave it deleted.
 */
package ext.android.utils;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AssetsExtensionTest {
    @Test
    public void theRootFolderIsThereAgainAfterACleaning() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AssetsExtension assets = new AssetsExtension(app, app);
        assertTrue(assets.getRootDir().isDirectory());

        assets.clean();

        assertTrue(assets.getRootDir().isDirectory());
    }
}
