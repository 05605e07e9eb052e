/*
 * Abstraction over a working directory for raw frames that can be looked up and emptied.
 */
package com.dorralor.entities.raw;

import java.io.File;
import java.io.IOException;

public interface IRawDir {
    void clean() throws IOException;
    File getValue();
}
