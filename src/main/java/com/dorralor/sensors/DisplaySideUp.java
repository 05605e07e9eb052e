package com.dorralor.sensors;

/**
 * Which screen edge is up, as derived from pitch and roll; SensorOrientation.getDisplaySideUp
 * never returns Unknown.
 */
public enum DisplaySideUp {
    Top,
    Bottom,
    Left,
    Right,
    Unknown
}
