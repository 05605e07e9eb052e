/*
 * Mutable holder of a default storage directory and a list of further directories. The default
 * stays null until it is set. The list accepts duplicates.
 */
package ext.android.storage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileSystem {
    private File _defaultStorageDir;
    private List<File> _storageDirs = new ArrayList<>();


    public File getDefaultStorageDir() {
        return _defaultStorageDir;
    }

    public void setDefaultStorageDir(File defaultStorageDir) {
        _defaultStorageDir = defaultStorageDir;
    }

    /**
     * Returns the live list, so any changes a caller makes to it change this holder.
     */
    public List<File> getStorageDirs() {
        return _storageDirs;
    }

    public void addStorageDir(File storageDir) {
        _storageDirs.add(storageDir);
    }


}
