/*
 * Checked exception carrying only a message; callers must handle it.
 */
package com.dorralor.exceptions;

public class RegistrationException extends Exception {

    public RegistrationException(String msg) {
        super(msg);
    }
}
