/*
 * Keeps cached files in one directory, each named by its key string, and bounds their number. put
 * writes a file only when the key is absent, first deleting the least recently modified files
 * until fewer than maxFileToCache remain; get and a repeated put refresh the modification time, so
 * eviction order follows last use. rootDir must already be a directory, since listFiles returns
 * null otherwise and its result is used directly.
 */
package ext.java.caching;

import ext.java.extensions.ExtendedObject;
import ext.java.utils.ExtFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class FileSystemCache extends ExtendedObject {
    private File rootDir;
    private int maxFileToCache;

    public FileSystemCache(File rootDir, int maxFileToCache) {
        this.rootDir = rootDir;
        this.maxFileToCache = maxFileToCache;

    }

    public boolean exists(String phrameURL) {
        return getCachedFile(phrameURL).exists();
    }

    public File get(String phrameURL) {
        ExtFile cachedOnlineFile = getCachedFile(phrameURL);
        if(cachedOnlineFile.exists())
        {
            setLastModified(cachedOnlineFile);
            return cachedOnlineFile;
        }
        else
        {
            return null;
        }
    }

    public void put(String phrameURL, InputStream inputStream) throws IOException {
        ExtFile cachedOnlineFile = getCachedFile(phrameURL);

        if(!cachedOnlineFile.exists()) {
            // With maxFileToCache 3 and three files present, cacheIsFull holds, the oldest one
            // goes, and the new file brings the count back to 3.
            checkAndRemoveIfThereAreTooManyCachedDorralor();

            __.extendInputStream(inputStream)
                .save(cachedOnlineFile, false);
        }
        else {
            setLastModified(cachedOnlineFile);
        }
    }

    public void put(String phrameURL, File fileToCache) throws IOException {
        // The stream is opened even when the key is already cached, in which case it is closed
        // unread.
        FileInputStream fileInputStream = new FileInputStream(fileToCache);
        put(phrameURL, fileInputStream);
        fileInputStream.close();
    }

    public void setLastModified(File cachedFile) {
        if(!cachedFile.setLastModified(new Date().getTime()))
        {
            // Fall back to touching the file by growing and shrinking it
            try {
                RandomAccessFile f = new RandomAccessFile(cachedFile, "rw");
                long length = f.length();
                f.setLength(length + 1);
                f.setLength(length);
                f.close();
            } catch (IOException e) {
                // A failed touch is only printed, so the file keeps its old time and may be
                // evicted sooner.
                e.printStackTrace();
            }
        }
    }

    public void checkAndRemoveIfThereAreTooManyCachedDorralor() {
        while (cacheIsFull())
            removeOldestPhrame();
    }

    public void removeOldestPhrame(){
        List<File> files = Arrays.asList(rootDir.listFiles());

        File oldestFile =
        Collections.min(files, new Comparator<File>(){
            @Override
            public int compare(File fileA, File fileB) {
                // Only the sign is returned because casting the long millisecond gap to int could
                // overflow and reverse the order.
                Long diff = fileA.lastModified() - fileB.lastModified();
                return diff > 0 ? 1 : diff < 0 ? -1 : 0;
            }
        });
        __.__(oldestFile).deleteIfExists();
    }

    public void clearAll() {
        for (File file : rootDir.listFiles()) {
            __.__(file).deleteIfExists();
        }
    }

    public boolean cacheIsFull() {
        // maxFileToCache must be at least 1: with 0 an empty directory counts as full and
        // Collections.min on the empty listing throws NoSuchElementException.
        return rootDir.listFiles().length >= maxFileToCache;
    }

    public ExtFile getCachedFile(String phrameURL) {
        return new ExtFile(rootDir, phrameURL);
    }

    public List<File> getAllCachedFiles()
    {
        return Arrays.asList(rootDir.listFiles());
    }

    public void deleteIfExists(String filename) {
        __.__(getCachedFile(filename)).deleteIfExists();
    }
}
