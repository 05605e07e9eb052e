package ext.android.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.dorralor.Config;

import java.io.File;

/**
 * Media scanner that creates {@link android.media.MediaScannerConnection}
 * and waits before it is connected when it will position the media scanner
 * on a given file.
 */
public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

    /**
     * Package-private; it holds the current connection, which is replaced on each startScan.
     */
    MediaScannerConnection _conn;
    private Context _context;

    private File _fileToScan;

    /**
     * Constructor for MediaScanner
     *
     * @param context
     * @param fileToScan Media file to scan.
     */
    public MediaScanner(Context context, File fileToScan) {
        this._context = context;
        _fileToScan = fileToScan;
    }


    public void startScan() {
        // Drops any earlier connection before opening a new one, so that two connections are never
        // open at the same time.
        if (_conn != null) {
            _conn.disconnect();
        }
        _conn = new MediaScannerConnection(_context, this);
        _conn.connect();
    }


    /**
     * When connection is established start the scanning process of the media file.
     */
    @Override
    public void onMediaScannerConnected() {
        try {
            // The MIME type is passed as a wildcard; scanFile throws IllegalStateException if the
            // connection has already dropped.
            _conn.scanFile(_fileToScan.getPath(), "image/*");
        } catch (IllegalStateException ex) {
            Config.logError(ex);
        }
    }


    /**
     * Disconnect after scan is complete.
     *
     * @param path
     * @param uri
     */
    @Override
    public void onScanCompleted(String path, Uri uri) {
        // The connection is closed once the single file has been scanned.
        _conn.disconnect();
    }
}
