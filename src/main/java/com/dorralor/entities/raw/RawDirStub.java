/*
 * IRawDir over a directory fixed at construction, with no storage lookup; clean empties it unless
 * it is null.
 */
package com.dorralor.entities.raw;

import ext.java.extensions.ExtendedObject;

import java.io.File;
import java.io.IOException;

public class RawDirStub extends ExtendedObject implements IRawDir {

    ///////////////////////// PROPERTIES

    private File _dir;

    ///////////////////////// GETS

    @Override
    public File getValue() {
        return _dir;
    }

    ///////////////////////// METHODS

    @Override
    public void clean() throws IOException {
        // A null directory makes clean a no-op.
        if (getValue() != null)
            __._dir(getValue()).empty();
    }

    public RawDirStub(File dir){
        _dir = dir;
    }
}
