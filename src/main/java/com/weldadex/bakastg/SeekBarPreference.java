/*
 * Preference row with an inline 0 to 100 slider that sets the shared music volume live while
 * dragging and stores the chosen value when the drag ends. The stored integer sets the slider each
 * time the row is bound, and lastValue holds the last accepted value so a rejected change can be
 * undone.
 */
package com.weldadex.bakastg;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

public class SeekBarPreference extends Preference 
								implements SeekBar.OnSeekBarChangeListener{	
	private int lastValue;
	private int value;
	
	public SeekBarPreference(Context context,AttributeSet attrs) {
		super(context,attrs);
		//设置预定义的布局
		setWidgetLayoutResource(R.layout.seekbar_pref);
	}
	
	@Override
	protected void onBindView(View view) {
		// 在SeekBarPreference所对应的View中找出id为seekbar_pref的组件
		SeekBar bar = (SeekBar) view.findViewById(R.id.seekbar_pref);
		if (bar != null) {
			// 设置SeekBar的当前值
			bar.setProgress(value);
			// 设置SeekBar的最大值
			bar.setMax(100);
			// 为SeekBar绑定事件监听器
			bar.setOnSeekBarChangeListener(this);
		}
		super.onBindView(view);
	}
	
	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		// Falls back to 50 when the XML default is not an integer.
		return a.getInteger(index, 50);
	}


	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Applied on every progress change before anything is stored; progress 75 gives volume
		// 0.75f.
		GameConfig.bgm.setVolume(progress/100f);
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		// With restore, the field's current value, 0 at first, is the fallback when nothing is
		// stored; otherwise the XML default is written to storage at once.
		if (restoreValue) 
			value = getPersistedInt(value);
		else {
			value =(Integer)defaultValue;
			persistInt(value);

		}
		lastValue = value;
	}

	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// If the change listener rejects the value it reverts to lastValue, which is stored again
		// either way, so storage holds the last accepted value.
		value = seekBar.getProgress();
		// callChangeListener()会激发Preference的OnPreferenceChangeListener监听器
		if (!callChangeListener(value)) {
			value = lastValue;
		}
		persistInt(value);
		lastValue = value;
	}
		
}
