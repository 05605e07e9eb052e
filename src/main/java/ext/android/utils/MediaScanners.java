package ext.android.utils;

import android.content.Context;

import java.io.File;

/**
 * Helper to create {@link ext.android.utils.MediaScanner}
 */
public class MediaScanners {
    private Context _context;

    public MediaScanners(Context context) {
        _context = context;
    }

    /**
     * Creates a {@link ext.android.utils.MediaScanner} for the given mediaFile.
     * @param mediaFile The media file to add to the media provider.
     */
    public MediaScanner getMediaScanner(File mediaFile) {
        return new MediaScanner(_context, mediaFile);
    }
}
