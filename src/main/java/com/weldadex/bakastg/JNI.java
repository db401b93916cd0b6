/*
 * Declares static native entry points for game setup, per-frame drawing, touch input, pause,
 * resume, exit and texture upload, plus getters that return int arrays and a state int.
 */
package com.weldadex.bakastg;

import android.graphics.Bitmap;

public class JNI {
        public native static int[] getSCORE();
        public native static int[] getSE();
        public native static void init();
        public native static void onSurfaceChanged(int width, int height, int stage, int difficulty, int orientation);
        public native static void onDrawFrame();
        public native static void TouchD(float x,float y);
        public native static void TouchM(float x,float y);
        public native static void Pause();
        public native static void Resume();
        public native static void Exit();
        public native static void TouchDebug();
        public native static void setTexture(int id,Bitmap bitmap);
        public native static int GAMESTATE();
        static{
    		// Runs once when the class is first used, so every native call here depends on this
    		// load succeeding.
    		System.loadLibrary("dum");
    	}
}
