/*
 * Checked exception carrying only a message; callers must handle it.
 */
package com.dorralor.exceptions;

public class UnauthorizedException extends Exception {

	public UnauthorizedException (String msg) {
		super (msg);
	}
}
