package com.weldadex.bakastg;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Picks a config with exactly the requested channel sizes, out of those with at least 4 bits per
 * colour that support ES 2.0.
 */
class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {
    // EGLConfigの検索条件
    private static final int configAttributes[] = {
        EGL10.EGL_RED_SIZE, 4,//カラーバッファ 赤bit数
        EGL10.EGL_GREEN_SIZE, 4,//カラーバッファ 緑bit数
        EGL10.EGL_BLUE_SIZE, 4,//カラーバッファ 青bit数
        EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,//OpenGL ES 2.0
        EGL10.EGL_NONE
    };

    protected int redSize;//カラーバッファ 赤bit数
    protected int greenSize;//カラーバッファ 緑bit数
    protected int blueSize;//カラーバッファ 青bit数
    protected int alphaSize;//カラーバッファ アルファbit数
    private   int[] valueBuffer = new int[1];//valueのバッファ(使いまわし)

    /**
    * コンストラクタ(カラーバッファのルールのみ指定できる)
    * @param rSize 赤bit数
    * @param gSize 緑bit数
    * @param bSize 青bit数
    * @param aSize アルファbit数
    */
    public EglConfigChooser(int rSize, int gSize, int bSize, int aSize) {
        redSize = rSize;
        greenSize= gSize;
        blueSize = bSize;
        alphaSize = aSize;
    }

    /**
    * 属性値を取得
    * @param attribute 属性id
    * @param defaultValue デフォルト値
    * @return 属性値
    */
    private int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute, int defaultValue) {
        // If the query fails the default 0 is returned, so a nonzero requested size never matches
        // that config.
        if (egl.eglGetConfigAttrib(display, config, attribute, valueBuffer)) {
            return valueBuffer[0];
        }
        return defaultValue;
    }

    /**
    * 指定したカラーバッファのルールに一致するEGLConfigを返す
    * @param configs 選択の必要があるEGLConfig配列
    * @return  選択されたのEGLConfig(なければnull)
    */
    private EGLConfig findMatchingConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
        // 条件に該当するEGLConfigをループに回して検索
        for (EGLConfig config : configs) {
            // EGLConfigから各カラーのbit数を取得
            int r = getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE, 0);
            int g = getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE, 0);
            int b = getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE, 0);
            int a = getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE, 0);

            // カラーバッファルールの値と一致しなければ次へ
            if ((r != redSize) || (g != greenSize) || (b != blueSize) || (a != alphaSize)) {
                // The sizes must match exactly, not as a minimum: an RGB888 config is skipped when
                // 565 is requested, and any alpha bits fail a request for 0.
                continue;
            }
            // 条件に一致するEGLConfigが見つかればそれを返す
            return config;
        }
        return null;
    }

    /**
    * EGLConfigを選定
    */
    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        int[] numConfigArray = new int[1];
        // 条件に一致するEGlConfigの総数を取得
        egl.eglChooseConfig(display, configAttributes, null, 0, numConfigArray);
        final int numConfigs = numConfigArray[0];
        // Throws when the device offers no config meeting the base attributes.
        if (numConfigs <= 0) {
            throw new IllegalArgumentException("スペックが足りません。");
        }
        // 条件に一致するEGlConfigの総数を使ってEGLConfig配列を作成
        EGLConfig[] configs = new EGLConfig[numConfigs];
        // The second call fills an array sized by the count from the first call.
        egl.eglChooseConfig(display, configAttributes, configs, numConfigs, numConfigArray);
        // 条件に適合するEGLConfigを探し、その中から取得
        // This can be null when no config has exactly the requested sizes.
        return findMatchingConfig(egl, display, configs);
    }
}
