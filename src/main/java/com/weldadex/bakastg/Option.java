/*
 * Settings screen built from an XML preference resource that writes each change straight into
 * GameConfig's shared flags and music player as it happens. One listener serves all five
 * preferences: the BGM toggle stops or starts playback, the SE and animation toggles set flags,
 * the list sets the debug key, and the touch slider only refreshes its summary text. Music keeps
 * playing across the Back key: a flag set on Back key-down tells onPause not to stop it, and
 * onResume restarts stopped music and clears the flag.
 */
package com.weldadex.bakastg;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

public class Option extends PreferenceActivity implements
        Preference.OnPreferenceChangeListener{
	private CheckBoxPreference bgmPreference;
    private CheckBoxPreference sePreference;
    private CheckBoxPreference animPreference;
    private ListPreference listPreference;
    /**
     * True from a Back key-down until the next onResume; onPause reads it to tell leaving via Back
     * apart from other pauses.
     */
    private boolean backPressed = false;
    private SeekBar_Touch touchPreference;
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {  
           int action = event.getAction();
           // Only key-down sets the flag, and the event still goes to default handling so Back
           // behaves as usual.
           if (action == KeyEvent.ACTION_DOWN)
           	   backPressed = true;
        }
        return super.dispatchKeyEvent(event);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {  
    	super.onCreate(savedInstanceState);  
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this); 
    	// 将XML文件解析成View对象，加入界面  
    	addPreferencesFromResource(R.xml.preferences);
    	// The summary shows the stored percentage, or 0 if nothing is saved yet; a stored 40 reads
    	// as the Touch2 text, padding, then 40%.
    	touchPreference = (SeekBar_Touch)findPreference("seekbar_touch");
    	touchPreference.setSummary(getResources().getText(R.string.Touch2)+
    							"　　　"+ prefs.getInt("seekbar_touch", 0) + "%");
    	touchPreference.setOnPreferenceChangeListener(this);
    	bgmPreference = (CheckBoxPreference)findPreference("check_BGM");
        bgmPreference.setOnPreferenceChangeListener(this);
    	sePreference = (CheckBoxPreference)findPreference("check_SE");
        sePreference.setOnPreferenceChangeListener(this);
        listPreference = (ListPreference)findPreference("list_preference");
        listPreference.setOnPreferenceChangeListener(this);
        animPreference = (CheckBoxPreference)findPreference("check_Anim");
        animPreference.setOnPreferenceChangeListener(this);
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	// Pauses such as switching apps stop music; after Back the music keeps playing on the next
    	// screen.
    	if (!backPressed)
    		GameConfig.bgm.stop();
    }

	/**
	 * Returns true to accept and persist the new value, and false for any preference not handled
	 * here so its change is rejected.
	 */
	@Override
	public boolean onPreferenceChange(Preference pref, Object newValue) {
		if (pref == touchPreference) {
			touchPreference.setSummary(getResources().getText(R.string.Touch2)+
					"　　　"+ newValue + "%");
		}
		else if (pref == bgmPreference) {  
            // Check box values arrive as Boolean, so equals(false) matches an unchecked box.
            if (newValue.equals(false)) {  
            	GameConfig.bgm.stop();
            	GameConfig.bgmEnabled = false;
            }  
            else {
            	GameConfig.bgmEnabled = true;
    			GameConfig.bgm.play(0);
            }
        }  
        else if(pref == sePreference){  
            if (newValue.equals(false)) {
            	GameConfig.seEnabled = false;
            }  
            else {
            	GameConfig.seEnabled = true;
            }
        }
        else if(pref == listPreference){  
       		// List entries must be numeric strings, since parseInt throws on anything else; the
       		// number selects the debug key read by MainActivity's key handling.
       		GameConfig.debugKey = Integer.parseInt((String)newValue);
        }
        else if(pref == animPreference){  
            if (newValue.equals(false)) {
            	GameConfig.animEnabled = false;
            }  
            else {
            	GameConfig.animEnabled = true;
            }
        }
		else return false;
		return true;
	}
    
    @Override  
    protected void onResume() {  
        super.onResume();  
        
        // Restarts music on returning to this screen if it is not already playing.
        if(!GameConfig.bgm.isPlaying()) {
			GameConfig.bgm.play(0);
			
		}
        // Cleared here so a later pause without Back stops music again.
        backPressed = false;
    }
    
}
