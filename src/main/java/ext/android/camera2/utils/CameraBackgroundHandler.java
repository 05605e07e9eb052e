/*
 * Creates a Handler bound to a dedicated background thread, through start(), so posted camera work
 * runs off the caller's thread; stop() shuts that thread down.
 */
package ext.android.camera2.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * Handler capable of stopping itself.
 * Starts a background thread for camera callbacks.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class CameraBackgroundHandler extends Handler
{
	private HandlerThread handlerThread;

	private CameraBackgroundHandler(HandlerThread handlerThread) {
		super(handlerThread.getLooper());
		this.handlerThread = handlerThread;
	}

	public static CameraBackgroundHandler start() {
		HandlerThread backgroundThread = new HandlerThread("CameraBackground");
		backgroundThread.start();

		return new CameraBackgroundHandler(backgroundThread);
	}

	public void stop() {
		handlerThread.quitSafely();

		try {
			// Blocks until the thread has finished pending messages and exited; if interrupted,
			// the field keeps its reference.
			handlerThread.join();
			handlerThread = null;
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
