/*
 * Draws a bitmap as a textured quad that fills the viewport, using OpenGL ES 2.0. createSurface
 * builds the vertex buffer, links a pass-through shader program, creates one texture and sets the
 * viewport. loadTexture uploads a bitmap into that texture, replacing the previous one. drawFrame
 * clears the surface to opaque black and draws the quad from that texture. All three share the
 * program, texture and attribute handles kept in fields, so createSurface must run first, and
 * every call must be made on the thread whose GL context is current.
 */
package com.dorralor.converting.codecs.mediaCodec.openGL;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws one bitmap at a time over the whole current GL surface. Nothing touches GL before
 * createSurface, which must run with a current context.
 */
public class GLCore
{
    /**
     * Positions are already in clip space (-1..1), so they pass through unchanged, and the texture
     * coordinates go on to the fragment stage.
     */
    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n" +
            "attribute vec2 aTextureCoord;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "  gl_Position = aPosition;\n" +
            "  vTextureCoord = aTextureCoord;\n" +
            "}\n";

    /**
     * Each fragment takes the texture colour at its interpolated coordinate.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform sampler2D sTexture;\n" +
            "void main() {\n" +
            "  gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
            "}\n";

    /**
     * A strip of two triangles over the viewport: x, y, then u, v (v flipped: bitmaps start at the
     * top, GL textures at the bottom).
     */
    private static final float[] QUAD = {
            -1f, -1f, 0f, 1f,
            1f, -1f, 1f, 1f,
            -1f, 1f, 0f, 0f,
            1f, 1f, 1f, 0f
    };

    /**
     * GL reads the vertices from memory outside the Java heap, so this is a direct buffer in
     * native byte order. Each vertex is 4 floats, which is 16 bytes.
     */
    private FloatBuffer quad;
    private int program;
    private int texture;
    private int positionHandle;
    private int textureCoordHandle;

    public void createSurface(int width, int height)
    {
        // 16 floats of 4 bytes each make 64 bytes.
        quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // put leaves the position at the end, so it is reset to 0 before GL reads the buffer.
        quad.put(QUAD).position(0);

        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        if (linked[0] != GLES20.GL_TRUE)
            throw new RuntimeException("Program not linked: " + GLES20.glGetProgramInfoLog(program));
        // These names must match the attribute names in VERTEX_SHADER.
        positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        textureCoordHandle = GLES20.glGetAttribLocation(program, "aTextureCoord");

        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        texture = textures[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // Without mipmaps, a non-mipmap minification filter is needed for the texture to be
        // complete in ES 2.0.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // ES 2.0 needs clamp-to-edge wrapping for bitmaps whose sides are not powers of two.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        // The quad covers -1..1, so the bitmap is stretched to width by height whatever its own
        // aspect ratio.
        GLES20.glViewport(0, 0, width, height);
        GlUtil.checkGlError("createSurface");
    }

    public void loadTexture(Bitmap bitmap)
    {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // Level 0 is redefined on every call, so successive bitmaps may have different sizes.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GlUtil.checkGlError("loadTexture");
    }

    public void drawFrame()
    {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);

        quad.position(0);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(positionHandle);
        // GL reads from the buffer's current position, so this offset of 2 floats (8 bytes) with a
        // 16-byte stride picks u and v from each vertex.
        quad.position(2);
        GLES20.glVertexAttribPointer(textureCoordHandle, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(textureCoordHandle);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // Four vertices in a strip make two triangles.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlUtil.checkGlError("drawFrame");
    }

    private static int compile(int type, String source)
    {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // A status of 0 is GL_FALSE.
        if (compiled[0] == 0)
            throw new RuntimeException("Shader not compiled: " + GLES20.glGetShaderInfoLog(shader));
        return shader;
    }
}
