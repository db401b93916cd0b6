/*
 * Static settings shared across the app; GameView reads the volume, touch range, orientation and
 * stage music from here.
 */
package com.weldadex.bakastg;

public class GameState {
	public static int debugLevel;
	public static float seVolume;
	public static int touchRange;
	public static SoundPlayer stageMusic;
	public static boolean vsync;
	public static boolean soundOn;
	public static boolean portrait;
}
