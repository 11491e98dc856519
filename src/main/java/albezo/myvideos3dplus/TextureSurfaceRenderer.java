package albezo.myvideos3dplus;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLUtils;
import android.util.Log;

/**
 * Renders with OpenGL ES 2.0 onto a SurfaceTexture on its own thread, started by the
 * subclass's constructor once its fields are set. The thread sets up EGL, calls
 * initGLComponents, then calls draw about 60 times a second and swaps buffers whenever draw
 * returns true. After onPause it calls deinitGLComponents and releases EGL; the SurfaceTexture
 * is left to its owner.
 */
public abstract class TextureSurfaceRenderer implements Runnable {

    private static final String LOG_TAG = "SurfaceTest.GL";

    private final SurfaceTexture texture;
    protected int width;
    protected int height;

    private EGLDisplay eglDisplay;
    private EGLContext eglContext;
    private EGLSurface eglSurface;

    private volatile boolean running;

    public TextureSurfaceRenderer(SurfaceTexture texture, int width, int height) {
        this.texture = texture;
        this.width = width;
        this.height = height;
        this.running = true;
    }

    @Override
    public void run() {
        initGL();
        initGLComponents();

        while (running) {
            long loopStart = System.currentTimeMillis();
            if (draw()) {
                EGL14.eglSwapBuffers(eglDisplay, eglSurface);
                checkEglError("eglSwapBuffers");
            }
            long waitDelta = 1000 / 60 - (System.currentTimeMillis() - loopStart);
            if (waitDelta > 0) {
                try {
                    Thread.sleep(waitDelta);
                } catch (InterruptedException e) {
                    // keep looping until onPause
                }
            }
        }

        deinitGLComponents();
        deinitGL();
    }

    /**
     * Draws one frame; returns true when there is something new to show.
     */
    protected abstract boolean draw();

    /**
     * Called on the render thread once EGL is current.
     */
    protected abstract void initGLComponents();

    /**
     * Called on the render thread after the loop ends, while EGL is still current.
     */
    protected abstract void deinitGLComponents();

    /**
     * Ends the render loop; the thread then cleans up and exits.
     */
    public void onPause() {
        running = false;
    }

    private void initGL() {
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        checkEglError("eglGetDisplay");

        int[] version = new int[2];
        EGL14.eglInitialize(eglDisplay, version, 0, version, 1);
        checkEglError("eglInitialize");

        int[] configAttribs = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        EGL14.eglChooseConfig(eglDisplay, configAttribs, 0, configs, 0, 1, numConfigs, 0);
        checkEglError("eglChooseConfig");

        int[] contextAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        eglContext = EGL14.eglCreateContext(eglDisplay, configs[0], EGL14.EGL_NO_CONTEXT, contextAttribs, 0);
        checkEglError("eglCreateContext");

        int[] surfaceAttribs = {EGL14.EGL_NONE};
        eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, configs[0], texture, surfaceAttribs, 0);
        checkEglError("eglCreateWindowSurface");

        EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
        checkEglError("eglMakeCurrent");
    }

    private void deinitGL() {
        EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroySurface(eglDisplay, eglSurface);
        EGL14.eglDestroyContext(eglDisplay, eglContext);
        EGL14.eglTerminate(eglDisplay);
        checkEglError("deinitGL");
    }

    /**
     * Logs the last EGL error, if any; never throws.
     */
    private void checkEglError(String op) {
        int error = EGL14.eglGetError();
        if (error != EGL14.EGL_SUCCESS) {
            Log.e(LOG_TAG, op + ": EGL error " + GLUtils.getEGLErrorString(error));
        }
    }
}
