package com.dorralor.sensors;

/**
 * Which screen edge is up, as derived from pitch and roll; Unknown is never returned by the shown
 * code.
 */
public enum DisplaySideUp {
    Top,
    Bottom,
    Left,
    Right,
    Unknown
}
