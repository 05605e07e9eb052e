package ext.android.camera2.utils;

/**
 * Steps of the capture sequence: focus lock, precapture metering, then the actual shot.
 */
public enum CameraState
{
	/**
	 * Camera state: Showing camera preview.
	 */
	STATE_PREVIEW,

	/**
	 * Camera state: Preview is ready to take picture.
	 */
	STATE_READY_TO_CAPTURE,

	/**
	 * Camera state: Locking focuses.
	 */
	STATE_WAITING_LOCK,

	/**
	 * Camera state: Precapture is finished, maybe flash is ready for capturing.
	 */
	STATE_WAITING_PRECAPTURE,

	/**
	 * Camera state: Pre capturing is finished, flash is ready to take picture.
	 */
	STATE_WAITING_NON_PRECAPTURE,

	/**
	 * Camera state: Picture was taken.
	 */
	STATE_PICTURE_TAKING
}
