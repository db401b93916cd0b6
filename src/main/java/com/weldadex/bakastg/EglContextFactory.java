/*
 * Creates and destroys OpenGL ES 2 contexts for a GLSurfaceView and logs any EGL errors raised
 * around context creation.
 */
package com.weldadex.bakastg;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

class EglContextFactory implements GLSurfaceView.EGLContextFactory {

    /**
    * EGLエラーチェック
    */
    private static void checkEglErrors(String str, EGL10 egl) {
        // Loops on eglGetError, logging each code in hex, until it returns EGL_SUCCESS; the call
        // before creation clears older errors so the later check reports only what
        // eglCreateContext raised.
        while (true) {
            int error = egl.eglGetError();
            if (error == EGL10.EGL_SUCCESS) {
                break;
            } else {
                Log.e("ContextFactory", String.format("%s: EGL error: 0x%x", str, error));
            }
        }
    }

    /**
    * コンテキスト生成
    * @return コンテキスト
    */
    @Override
    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
        checkEglErrors("Before eglCreateContext", egl);
        // Client version 2 requests an ES 2 context, which has to fit a config that supports ES 2
        // rendering.
        int[] attrib_list = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE };// 2:OpenGL ES 2.x
        EGLContext context = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list);
        checkEglErrors("After eglCreateContext", egl);
        return context;
    }

    /**
    * コンテキスト破棄
    */
    @Override
    public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
        egl.eglDestroyContext(display, context);
    }
}
