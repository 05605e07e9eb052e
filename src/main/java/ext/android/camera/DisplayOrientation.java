/*
 * The way the device is held; CameraOrientations maps Unknown to null.
 */
package ext.android.camera;

public enum DisplayOrientation {
    Unknown,
    Portrait,
    Landscape
}
