package com.dorralor.converting.codecs.mediaCodec.openGL;

import android.opengl.GLES20;

public final class GlUtil
{
    private GlUtil()
    {
    }

    /**
     * Throws when the last GL call of the current context failed.
     */
    public static void checkGlError(String operation)
    {
        // glGetError reports and clears one error flag, so other pending errors surface on later
        // calls.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR)
            throw new RuntimeException(operation + ": GL error 0x" + Integer.toHexString(error));
    }
}
