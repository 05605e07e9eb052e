package com.dorralor.converting.codecs.mediaCodec.openGL;

import android.annotation.TargetApi;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.os.Build;
import android.view.Surface;

/**
 * An EGL window surface over an encoder's input Surface: what GLES draws there, once swapped,
 * becomes the encoder's next frame, stamped with the presentation time set before the swap.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class CodecInputSurface
{
    /**
     * EGL_RECORDABLE_ANDROID: the config must be able to feed a video encoder.
     */
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    private final Surface surface;
    private EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    private EGLContext context = EGL14.EGL_NO_CONTEXT;
    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;

    public CodecInputSurface(Surface surface)
    {
        // Checked before setUp, because the EGL window surface is built on it.
        if (surface == null)
            throw new NullPointerException("No surface");
        this.surface = surface;
        setUp();
    }

    public static long computePresentationTimeNsec(int frameIndex, int framesPerSecond)
    {
        // Computed in long before dividing, since the product overflows int: frame 90 at 30 fps is
        // 90 × 10⁹ / 30 = 3,000,000,000 ns.
        return frameIndex * 1000000000L / framesPerSecond;
    }

    public void makeCurrent()
    {
        // Must run on the drawing thread before any GLES call for this surface.
        EGL14.eglMakeCurrent(display, eglSurface, eglSurface, context);
        checkEglError("eglMakeCurrent");
    }

    public boolean swapBuffers()
    {
        boolean swapped = EGL14.eglSwapBuffers(display, eglSurface);
        checkEglError("eglSwapBuffers");
        return swapped;
    }

    /**
     * Must be set before swapBuffers, since the swap hands the frame to the encoder with this
     * time.
     */
    public void setPresentationTime(long nanoseconds)
    {
        EGLExt.eglPresentationTimeANDROID(display, eglSurface, nanoseconds);
        checkEglError("eglPresentationTimeANDROID");
    }

    public void release()
    {
        // EGL calls are skipped when no display was obtained or release already ran; the Surface
        // is released either way.
        if (display != EGL14.EGL_NO_DISPLAY)
        {
            // Unbound first, so the context and surface are not current when destroyed.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(display, eglSurface);
            EGL14.eglDestroyContext(display, context);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(display);
        }
        surface.release();
        // Reset, so a second release skips the EGL calls.
        display = EGL14.EGL_NO_DISPLAY;
        context = EGL14.EGL_NO_CONTEXT;
        eglSurface = EGL14.EGL_NO_SURFACE;
    }

    private void setUp()
    {
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (display == EGL14.EGL_NO_DISPLAY)
            throw new RuntimeException("No EGL display");
        int[] version = new int[2];
        // Major and minor versions land in version[0] and version[1].
        if (!EGL14.eglInitialize(display, version, 0, version, 1))
            throw new RuntimeException("EGL not initialized");

        int[] configAttributes = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL_RECORDABLE_ANDROID, 1,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] configCount = new int[1];
        // At most one matching config is requested.
        EGL14.eglChooseConfig(display, configAttributes, 0, configs, 0, 1, configCount, 0);
        checkEglError("eglChooseConfig");
        // No config offers 8-bit RGB, ES 2 and encoder recording together.
        if (configCount[0] == 0)
            throw new RuntimeException("No recordable EGL config");

        // An ES 2 context, matching the config's EGL_OPENGL_ES2_BIT.
        int[] contextAttributes = { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE };
        context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT, contextAttributes, 0);
        checkEglError("eglCreateContext");

        int[] surfaceAttributes = { EGL14.EGL_NONE };
        eglSurface = EGL14.eglCreateWindowSurface(display, configs[0], surface, surfaceAttributes, 0);
        checkEglError("eglCreateWindowSurface");
    }

    private static void checkEglError(String operation)
    {
        int error = EGL14.eglGetError();
        if (error != EGL14.EGL_SUCCESS)
            throw new RuntimeException(operation + ": EGL error 0x" + Integer.toHexString(error));
    }
}
