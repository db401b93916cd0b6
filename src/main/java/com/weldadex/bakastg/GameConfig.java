/*
 * Static settings shared by every screen: the one music player, the debug key, and the music,
 * sound-effect and animation switches.
 */
package com.weldadex.bakastg;

/**
 * Settings that Title loads from the preferences and Option changes at once; every field is static.
 */
public class GameConfig {
	public static SoundPlayer bgm;
	public static int debugKey;
	public static boolean bgmEnabled;
	public static boolean seEnabled;
	public static boolean animEnabled;
}
