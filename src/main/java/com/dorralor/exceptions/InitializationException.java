/*
 * Checked exception carrying only a message; callers must handle it.
 */
package com.dorralor.exceptions;

public class InitializationException extends Exception {

    public InitializationException(String msg) {
        super(msg);
    }
}
