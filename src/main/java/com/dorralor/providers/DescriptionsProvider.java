/*
 * Stores one CompactInfo per frame id as a serialized file in a root directory, named from the id
 * plus Config.PHRAME_DESCRIPTIONS_EXTENSION. set writes, get reads back and delete removes, and
 * all three build the path through getFile, so the same id always maps to the same file.
 */
package com.dorralor.providers;

import com.dorralor.Config;
import com.dorralor.entities.compact.CompactInfo;

import ext.android.extensions.AndroidExtendedObject;

import java.io.File;
import java.io.IOException;

public class DescriptionsProvider extends AndroidExtendedObject {

    protected File _rootDir;

    public DescriptionsProvider(File rootDir) {
        this._rootDir = rootDir;
    }

    public void set(String frameId, CompactInfo compactInfo) {
        File descriptionFile = getFile(frameId);
        try {
            // The file is created first if needed; an IOException from creating or writing is
            // printed and dropped, so the caller isn't told the save failed.
            if (!descriptionFile.exists()) {
                descriptionFile.createNewFile();
            }
            extensionMethods.__(descriptionFile).write(compactInfo.serialize());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public CompactInfo get(String frameId) {
        File descriptionFile = getFile(frameId);
        if (!descriptionFile.exists()) {
            // Null for an unknown id; any read or parse error below is logged and also gives null.
            return null;
        } else {
            try {
                return CompactInfo.deserialize(CompactInfo.class, extensionMethods.__(descriptionFile).readAllText());
            } catch (Exception e) {
                Config.logError(e);
                return null;
            }
        }
    }

    public void delete(String frameId) {
        extensionMethods.__(getFile(frameId)).deleteIfExists();
    }

    private File getFile(String frameId) {
        return new File(_rootDir, frameId + Config.PHRAME_DESCRIPTIONS_EXTENSION);
    }
}
