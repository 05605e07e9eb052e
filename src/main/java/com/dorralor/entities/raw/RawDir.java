/*
 * IRawDir backed by the app's raw temp directory from DorralorStorage, resolved on first getValue
 * and then cached.
 */
package com.dorralor.entities.raw;

import android.content.Context;

import com.dorralor.storage.DorralorStorage;

import ext.java.extensions.ExtendedObject;

import java.io.File;
import java.io.IOException;

public class RawDir extends ExtendedObject implements IRawDir {

    ///////////////////////// PROPERTIES

    private File _dir;
    private Context _context;

    ///////////////////////// GETS

    @Override
    public File getValue() {
        // Lookup is deferred until first use. If storage returns null, the lookup runs again on
        // the next call.
        if (_dir == null)
            _dir = new DorralorStorage(_context).getRawTempDir();
        return _dir;
    }

    ///////////////////////// METHODS

    public RawDir(Context context){
        _context = context;
    }

    @Override
    public void clean() throws IOException {
        // When no directory is available, nothing is emptied.
        if (getValue() != null)
            __._dir(getValue()).empty();
    }

    public void tryToClean() {
        // The IOException is printed and not rethrown, so callers cannot tell whether cleaning
        // succeeded.
        try {
            clean();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
