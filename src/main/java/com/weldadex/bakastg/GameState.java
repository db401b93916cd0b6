package com.weldadex.bakastg;

/**
 * Process-wide settings shared by the views; every field is static and mutable.
 */
public class GameState {
	public static int debugLevel;
	public static float scale;
	public static int level;
	public static SoundPlayer stageController;
	public static boolean vsync;
	public static boolean soundOn;
	public static boolean portrait;
}
