// Stand-in for the device's EGL and GPU; see README, Stand-ins.
package com.samsung.android.livewallpaper.host;

import android.graphics.RectF;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Stand-in for the device's EGL and GPU, which Robolectric does not run. Its EGL10 hands out a
 * display, a config, contexts and window surfaces; its GL10/GL11 gives fresh texture names, which
 * live until deleted or until their context is destroyed, accepts every other call and records
 * each draw (texture, mode, vertex count, blending, the model-view translation in force and the
 * box its vertices cover). Nothing is rasterized.
 * eglSwapBuffers waits for the host's next tick, as a display refresh would, so the host steps
 * the render thread one frame at a time; release() lets it run free.
 */
public final class StandInGPU {

    /** One recorded glDrawArrays. */
    public static final class Draw {
        public final int texture;
        public final int mode;
        public final int vertices;
        public final boolean blend;
        public final float shiftX;
        public final RectF box;

        Draw(int texture, int mode, int vertices, boolean blend, float shiftX, RectF box) {
            this.texture = texture;
            this.mode = mode;
            this.vertices = vertices;
            this.blend = blend;
            this.shiftX = shiftX;
            this.box = box;
        }
    }

    private static final Object LOCK = new Object();
    private static final long TIMEOUT_MS = 60000;

    // guarded by LOCK
    private static List<Draw> sFrame = new ArrayList<>();
    private static List<Draw> sLastFrame = new ArrayList<>();
    private static int sSwaps;
    private static int sReleases;
    private static boolean sGated;
    private static boolean sInSwap;
    private static Thread sRenderThread;
    private static int sNextTexture;
    private static int sContexts;
    private static Set<Integer> sTextures = new HashSet<>();

    // touched by the render thread only
    private static int sTexture;
    private static boolean sBlend;
    private static boolean sModelView;
    private static FloatBuffer sVertices;
    private static final Deque<float[]> sMatrix = new ArrayDeque<>();

    private StandInGPU() {
    }

    /** Forgets all that was recorded and gates the frames on tick(). Call before an engine starts. */
    public static void reset() {
        synchronized (LOCK) {
            sFrame = new ArrayList<>();
            sLastFrame = new ArrayList<>();
            sSwaps = 0;
            sContexts = 0;
            sTextures = new HashSet<>();
            sGated = true;
            sRenderThread = null;
        }
    }

    /** Lets the render thread run free, e.g. before the engine that owns it is destroyed. */
    public static void release() {
        synchronized (LOCK) {
            sGated = false;
            LOCK.notifyAll();
        }
    }

    /** Frames shown so far. */
    public static int swaps() {
        synchronized (LOCK) {
            return sSwaps;
        }
    }

    /** Contexts created so far. */
    public static int contexts() {
        synchronized (LOCK) {
            return sContexts;
        }
    }

    /** Texture names given and not yet freed. */
    public static int textures() {
        synchronized (LOCK) {
            return sTextures.size();
        }
    }

    /** The draws of the last frame shown. */
    public static List<Draw> lastFrame() {
        synchronized (LOCK) {
            return new ArrayList<>(sLastFrame);
        }
    }

    /** Waits until the first frame is shown. */
    public static void awaitFrame() throws InterruptedException {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        synchronized (LOCK) {
            while (sSwaps == 0) {
                waitUntil(end);
            }
        }
    }

    /**
     * Lets the shown frame go, if one waits, then waits until the render thread has shown its next
     * one or has nothing more to draw. Returns whether a new frame was shown.
     */
    public static boolean tick() throws InterruptedException {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        int idlePolls = 0;
        synchronized (LOCK) {
            int before = sSwaps;
            if (sInSwap) {
                sReleases++;
                LOCK.notifyAll();
            }
            while (sSwaps == before) {
                idlePolls = (!sInSwap && renderThreadIdle()) ? idlePolls + 1 : 0;
                if (idlePolls >= 5) {
                    return false;
                }
                waitUntil(end);
            }
            return true;
        }
    }

    /** Whether the render thread waits for work in GLSurface's loop, or has ended. */
    private static boolean renderThreadIdle() {
        if (sRenderThread == null || sRenderThread.getState() == Thread.State.TERMINATED) {
            return true;
        }
        StackTraceElement[] stack = sRenderThread.getStackTrace();
        for (int i = 0; i < stack.length && i < 4; i++) {
            if (stack[i].getMethodName().contains("guardedRun")) {
                return sRenderThread.getState() == Thread.State.WAITING;
            }
        }
        return false;
    }

    private static void waitUntil(long end) throws InterruptedException {
        LOCK.wait(5);
        if (System.currentTimeMillis() > end) {
            throw new IllegalStateException("the render thread showed no frame");
        }
    }

    private static void swap() throws InterruptedException {
        synchronized (LOCK) {
            sLastFrame = sFrame;
            sFrame = new ArrayList<>();
            sSwaps++;
            sInSwap = true;
            LOCK.notifyAll();
            int release = sReleases;
            while (sGated && sReleases == release) {
                LOCK.wait();
            }
            sInSwap = false;
        }
    }

    public static EGL10 egl() {
        return (EGL10) Proxy.newProxyInstance(StandInGPU.class.getClassLoader(), new Class<?>[] { EGL10.class }, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                return eglCall(method, args);
            }
        });
    }

    private static Object eglCall(Method method, Object[] a) throws InterruptedException {
        switch (method.getName()) {
            case "eglGetDisplay":
                return new EGLDisplay() {
                };
            case "eglChooseConfig":
                if (a[2] != null) {
                    ((EGLConfig[]) a[2])[0] = new EGLConfig() {
                    };
                }
                ((int[]) a[4])[0] = 1;
                return true;
            case "eglCreateContext":
                synchronized (LOCK) {
                    sRenderThread = Thread.currentThread();
                    sContexts++;
                }
                final GL gl = gl();
                return new EGLContext() {
                    @Override
                    public GL getGL() {
                        return gl;
                    }
                };
            case "eglDestroyContext":
                synchronized (LOCK) {
                    sTextures.clear();
                }
                return true;
            case "eglCreateWindowSurface":
                return new EGLSurface() {
                };
            case "eglSwapBuffers":
                swap();
                return true;
            case "eglGetError":
                return EGL10.EGL_SUCCESS;
            default:
                return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
        }
    }

    private static GL gl() {
        return (GL) Proxy.newProxyInstance(StandInGPU.class.getClassLoader(), new Class<?>[] { GL10.class, GL11.class }, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                return glCall(method, args);
            }
        });
    }

    private static Object glCall(Method method, Object[] a) {
        switch (method.getName()) {
            case "glGenTextures":
                if (a[1] instanceof int[]) {
                    synchronized (LOCK) {
                        for (int i = 0; i < (Integer) a[0]; i++) {
                            ((int[]) a[1])[(Integer) a[2] + i] = ++sNextTexture;
                            sTextures.add(sNextTexture);
                        }
                    }
                }
                break;
            case "glDeleteTextures":
                if (a[1] instanceof int[]) {
                    synchronized (LOCK) {
                        for (int i = 0; i < (Integer) a[0]; i++) {
                            sTextures.remove(((int[]) a[1])[(Integer) a[2] + i]);
                        }
                    }
                }
                break;
            case "glBindTexture":
                sTexture = (Integer) a[1];
                break;
            case "glEnable":
            case "glDisable":
                if ((Integer) a[0] == GL10.GL_BLEND) {
                    sBlend = method.getName().equals("glEnable");
                }
                break;
            case "glMatrixMode":
                sModelView = (Integer) a[0] == GL10.GL_MODELVIEW;
                break;
            case "glLoadIdentity":
                if (sModelView) {
                    sMatrix.clear();
                    sMatrix.push(new float[2]);
                }
                break;
            case "glPushMatrix":
                if (sModelView) {
                    sMatrix.push(top().clone());
                }
                break;
            case "glPopMatrix":
                if (sModelView) {
                    sMatrix.pop();
                }
                break;
            case "glTranslatef":
                if (sModelView) {
                    top()[0] += (Float) a[0];
                    top()[1] += (Float) a[1];
                }
                break;
            case "glVertexPointer":
                if (a[3] instanceof FloatBuffer) {
                    sVertices = (FloatBuffer) a[3];
                }
                break;
            case "glDrawArrays":
                record((Integer) a[0], (Integer) a[1], (Integer) a[2]);
                break;
            default:
                break;
        }
        Class<?> type = method.getReturnType();
        return type == int.class ? Integer.valueOf(0) : type == boolean.class ? Boolean.FALSE : null;
    }

    private static float[] top() {
        if (sMatrix.isEmpty()) {
            sMatrix.push(new float[2]);
        }
        return sMatrix.peek();
    }

    private static void record(int mode, int first, int count) {
        RectF box = new RectF(Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE);
        for (int i = first; i < first + count && sVertices != null; i++) {
            float x = sVertices.get(i * 2);
            float y = sVertices.get(i * 2 + 1);
            box.set(Math.min(box.left, x), Math.min(box.top, y), Math.max(box.right, x), Math.max(box.bottom, y));
        }
        Draw draw = new Draw(sTexture, mode, count, sBlend, top()[0], box);
        synchronized (LOCK) {
            sFrame.add(draw);
        }
    }
}
