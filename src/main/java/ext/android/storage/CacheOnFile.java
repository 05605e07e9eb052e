/*
 * Persists one object of type T as JSON text in a single file, and reads it back. save serializes
 * the object with Gson and writes it to the file. get reads the text and deserializes it into the
 * given class. isCached only checks that the file exists, not that it holds valid data.
 */
package ext.android.storage;

import com.google.gson.Gson;

import ext.android.extensions.AndroidExtendedObject;

import java.io.File;
import java.io.IOException;

/**
 * Implementation of a File Cache of T objects.
 */
public class CacheOnFile<T> extends AndroidExtendedObject {
    private File _cacheFile;

    public CacheOnFile(File cacheFile) {
        _cacheFile = cacheFile;
    }

    public File getFile() {
        return _cacheFile;
    }

    public void save(T objectToSave) throws IOException {
        String serializedObject = new Gson().toJson(objectToSave);

        extensionMethods.__(_cacheFile)
            .write(serializedObject);
    }

    /**
     * The class is passed in because T is erased at runtime.
     */
    public T get(Class<T> objectClass) throws IOException {
        String serializedObject = extensionMethods.__(_cacheFile)
                .readAllText();

        return extensionMethods.extendString(serializedObject)
                .deserialize(objectClass);
    }

    public boolean isCached() {
        return _cacheFile.exists();
    }

    /**
     * If no file exists, nothing happens. The result of the delete is ignored.
     */
    public void clean() {
        if (_cacheFile.exists()){
            _cacheFile.delete();
        }
    }
}
