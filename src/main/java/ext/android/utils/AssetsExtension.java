package ext.android.utils;

import android.content.Context;

import ext.android.extensions.AndroidExtendedObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Copies the tree under the TestFiles assets of one context into a private "test" directory of
 * another context, on first use and again on the first use after clean.
 */
public class AssetsExtension extends AndroidExtendedObject {
    private Context _assetsContext;
    private Context _targetContext;
    private File _rootDir;

    public AssetsExtension(Context testContext, Context targetContext) {

        _assetsContext = testContext;
        _targetContext = targetContext;
    }

    public void clean()
            throws IOException {
        if (_rootDir != null) {
            extensionMethods._dir(_rootDir)
                    .delete();
            _rootDir = null;
        }
    }

    public File getRootDir()
            throws IOException {
        if (_rootDir == null) {
            // Copying happens only on the first call after creation or clean; later calls return
            // the cached directory without copying again.
            _rootDir = _targetContext.getDir("test", Context.MODE_PRIVATE);

            copyFiles("TestFiles", _rootDir);
        }

        return _rootDir;
    }

    private void copyFiles(String assetsDir, File destinationDir)
            throws IOException {
        String[] files = _assetsContext.getAssets()
                .list(assetsDir);

        for (String fileName:files) {
            String combinedAssetsPath = assetsDir + File.separator + fileName;
            // The destination path keeps the same relative layout as the assets path.
            File combinedDestinationFile = new File(destinationDir + File.separator + fileName);

            if (isDirectory(combinedAssetsPath)) {
                // The directory is created before recursing, so its files have a parent to be
                // written into.
                combinedDestinationFile.mkdir();

                this.copyFiles(combinedAssetsPath, combinedDestinationFile);
            }
            else {
                copyAssetsFile(combinedAssetsPath, combinedDestinationFile);
            }
        }
    }

    /**
     * Tries to open the asset,
     * if exception is thrown, we are dealing with an directory.
     */
    public boolean isDirectory(String assetsPath) {
        // AssetManager has no direct directory test; a path that cannot be opened as a file is
        // treated as a directory, so a missing path also counts as one.
        boolean directory = true;

        try {
            // getAssetFileInputStream returns null on failure, so close() throws and the catch
            // keeps directory true.
            getAssetFileInputStream(_assetsContext, assetsPath)
                    .close();

            directory = false;
        }
        catch (Exception e) {
            //ignore this, it's fine if it is a directory
        }

        return directory;
    }

    private void copyAssetsFile(String assetsFilePath, File destinationFilePath)
            throws IOException {
        FileOutputStream fileWriter = new FileOutputStream(destinationFilePath);

        // Reads the whole asset into memory before writing it; the output stream is closed even
        // if the write throws.
        try {
            fileWriter.write(extensionMethods.extendInputStream(getAssetFileInputStream(_assetsContext, assetsFilePath))
                    .readAllBytes(true));
        }
        finally {
            fileWriter.close();
        }
    }


    /**
     * Returns null instead of throwing when the asset cannot be opened.
     */
    public InputStream getAssetFileInputStream(Context context, String fileName) {

        InputStream stream;
        try {
            stream = context.getAssets()
                    .open(fileName);
        }
        catch (IOException e) {
            e.printStackTrace();

            stream = null;
        }

        return stream;
    }

}
