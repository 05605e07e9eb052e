/*
 * Builds and parses the local phrame image URI: the prefix, the absolute path, "::" and the
 * position, optionally followed by "::" and the width "x" height; the first token is turned back
 * into a File.
 */
package com.dorralor.entities.caching;

import ext.java.entities.Size;

import java.io.File;

public class PhrameImageFileUri extends PhrameImageUri {

    public PhrameImageFileUri(String uri) {
        super(uri);
    }

    @Override
    public String getPrefix() {
        return URI_LOCAL_PREFIX;
    }

    public File getFile() {
        return new File(getTokens()[0]);
    }

    public static String getUri(File file, int position) {
        return String.format("%s%s::%s",
                URI_LOCAL_PREFIX, file.getAbsolutePath(), position);
    }

    public static String getUri(File file, int position, Size customSize) {
        return String.format("%s%s::%s::%sx%s",
                URI_LOCAL_PREFIX, file.getAbsolutePath(), position, customSize.width, customSize.height);
    }
}
