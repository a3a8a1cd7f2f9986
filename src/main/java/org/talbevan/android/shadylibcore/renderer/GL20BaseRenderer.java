/*
 * Draws each frame in two passes on the GL thread: the subclass's fragment shader fills an
 * offscreen texture at the reduced size, then a second program samples that texture across the
 * whole surface. onSurfaceCreated resets the clock, the vertex buffer and the GL names.
 * onSurfaceChanged, which the GL thread calls after it and on each resize, rebuilds both programs,
 * the texture and the frame buffer for the new size. onDrawFrame depends on all of these being in
 * place. Both programs share one vertex shader and the same quad, drawn through drawQuad.
 */
package org.talbevan.android.shadylibcore.renderer;

import android.opengl.GLES20;
import android.os.SystemClock;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the subclass's fragment shader over a full-screen quad with OpenGL ES 2.0, at
 * 1/getResolution() of the surface's size into an offscreen texture, which is then stretched over
 * the whole surface. The shader gets the uniforms time (seconds since the surface was created) and
 * resolution (the size drawn at, in pixels).
 */
public abstract class GL20BaseRenderer extends GLAbstractRenderer {

    private static final String TAG = "GL20BaseRenderer";

    /**
     * Maps the quad's clip-space corners from -1..1 to texture coordinates in 0..1, so corner
     * (-1,-1) samples (0,0) and corner (1,1) samples (1,1).
     */
    private static final String VERTEX_SHADER =
            "attribute vec2 vertex;" +
            "varying vec2 texCoord;" +
            "void main() {" +
            "   texCoord = vertex * 0.5 + 0.5;" +
            "   gl_Position = vec4(vertex, 0.0, 1.0);" +
            "}";

    private static final String STRETCH_SHADER =
            "precision mediump float;" +
            "uniform sampler2D frame;" +
            "varying vec2 texCoord;" +
            "void main() {" +
            "   gl_FragColor = texture2D(frame, texCoord);" +
            "}";

    /**
     * Corners in triangle-strip order (bottom-left, bottom-right, top-left, top-right), which make
     * two triangles covering the whole viewport.
     */
    private static final float[] QUAD = { -1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f };

    private FloatBuffer quad;

    private long startTime;

    private int fractalProgram;

    private int stretchProgram;

    private final int[] frameBuffer = new int[1];

    private final int[] frameTexture = new int[1];

    private int width;

    private int height;

    private int drawWidth;

    private int drawHeight;

    /**
     * The divisor of the surface size, which must be at least 1; zero makes onSurfaceChanged
     * divide by zero.
     */
    protected abstract int getResolution();

    protected abstract String getFragmentShader();

    public int getDrawWidth() {
        return drawWidth;
    }

    public int getDrawHeight() {
        return drawHeight;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        startTime = SystemClock.elapsedRealtime();
        // GL reads vertex data from a direct buffer in native byte order; at 4 bytes per float,
        // the eight coordinates take 32 bytes.
        quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        // put leaves the position at the end, so rewinding to 0 lets glVertexAttribPointer start
        // at the first corner.
        quad.put(QUAD).position(0);
        // A new surface has a new GL context: the old names are gone with the old one.
        fractalProgram = 0;
        stretchProgram = 0;
        frameBuffer[0] = 0;
        frameTexture[0] = 0;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.width = width;
        this.height = height;
        int resolution = getResolution();
        // Integer division, kept at least 1: a 1080x1920 surface draws at 540x960 with resolution
        // 2, and at 67x120 with resolution 16.
        drawWidth = Math.max(1, width / resolution);
        drawHeight = Math.max(1, height / resolution);

        // Frees the objects made for the previous size before rebuilding them; GL ignores the name
        // 0, so right after onSurfaceCreated these deletes do nothing.
        GLES20.glDeleteProgram(fractalProgram);
        GLES20.glDeleteProgram(stretchProgram);
        GLES20.glDeleteFramebuffers(1, frameBuffer, 0);
        GLES20.glDeleteTextures(1, frameTexture, 0);
        // getFragmentShader is read here, so a change in its source takes effect at the next
        // surface change.
        fractalProgram = buildProgram(VERTEX_SHADER, getFragmentShader());
        stretchProgram = buildProgram(VERTEX_SHADER, STRETCH_SHADER);

        GLES20.glGenTextures(1, frameTexture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameTexture[0]);
        // Null data allocates the storage without uploading pixels; the first pass of each frame
        // fills it.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, drawWidth, drawHeight, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        // With no mipmaps, the texture is complete only with a non-mipmap minifying filter, and
        // OpenGL ES 2.0 accepts sizes that are not powers of two, such as 540x960, only with
        // CLAMP_TO_EDGE wrapping. LINEAR smooths the stretch up from the reduced size.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        GLES20.glGenFramebuffers(1, frameBuffer, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, frameTexture[0], 0);
        if (GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER)
                != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            Log.e(TAG, "Offscreen frame buffer is not complete");
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // The fractal, at the reduced size, into the offscreen texture
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glViewport(0, 0, drawWidth, drawHeight);
        GLES20.glUseProgram(fractalProgram);
        // Uniforms are looked up by name every frame; a shader that lacks one gets location -1,
        // which glUniform ignores. Time is in seconds, so 2500 ms gives 2.5.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(fractalProgram, "time"),
                (SystemClock.elapsedRealtime() - startTime) / 1000.0f);
        GLES20.glUniform2f(GLES20.glGetUniformLocation(fractalProgram, "resolution"),
                drawWidth, drawHeight);
        drawQuad(fractalProgram);

        // The texture, stretched over the whole surface
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(stretchProgram);
        // The frame texture is bound to unit 0, and the frame sampler is pointed at unit 0 to read
        // it.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameTexture[0]);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(stretchProgram, "frame"), 0);
        drawQuad(stretchProgram);
    }

    private void drawQuad(int program) {
        int vertex = GLES20.glGetAttribLocation(program, "vertex");
        GLES20.glEnableVertexAttribArray(vertex);
        // Two floats per vertex, tightly packed (stride 0), read from the shared quad buffer; four
        // vertices make the strip.
        GLES20.glVertexAttribPointer(vertex, 2, GLES20.GL_FLOAT, false, 0, quad);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(vertex);
    }

    private static int buildProgram(String vertexSource, String fragmentSource) {
        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        // Only flagged: they are freed with the program.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        // A link failure is logged with the program's info log, and the program name is returned
        // either way.
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e(TAG, "Program did not link: " + GLES20.glGetProgramInfoLog(program));
        }
        return program;
    }

    private static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // A compile failure is logged the same way and the shader name is still returned; linking
        // a program that holds it then fails and is logged too.
        if (status[0] == 0) {
            Log.e(TAG, "Shader did not compile: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }
}
