/*
 * Checks least-recently-used eviction in a file cache limited to two entries: a gets the older
 * file time and is then read, so when c arrives the cache must drop b and keep a and c.
 */
package ext.java.caching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileSystemCacheTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aFullCacheEvictsTheLeastRecentlyUsedFile() throws Exception {
        FileSystemCache cache = new FileSystemCache(folder.getRoot(), 2);
        cache.put("a", new ByteArrayInputStream(new byte[]{1}));
        cache.put("b", new ByteArrayInputStream(new byte[]{2}));
        // Fixed times make a older than b on disk, so a can survive only because of the read
        // below.
        new File(folder.getRoot(), "a").setLastModified(1000);
        new File(folder.getRoot(), "b").setLastModified(2000);
        assertNotNull(cache.get("a"));

        cache.put("c", new ByteArrayInputStream(new byte[]{3}));

        assertFalse(cache.exists("b"));
        assertTrue(cache.exists("a"));
        assertTrue(cache.exists("c"));
        assertEquals(2, cache.getAllCachedFiles().size());
    }
}
