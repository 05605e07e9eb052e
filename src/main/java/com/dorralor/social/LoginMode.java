/*
 * Enumerates the login modes the app distinguishes, including Null.
 */
package com.dorralor.social;

public enum LoginMode {
    Null,
    Facebook,
    GPlus,
    Twitter,
    Dorralor
}
