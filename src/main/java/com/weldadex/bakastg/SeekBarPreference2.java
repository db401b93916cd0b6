/*
 * Same inline 0 to 100 slider preference as the volume one, except that moving it has no side
 * effect. The value is stored only when a drag ends, reverting to the last accepted one if the
 * change listener rejects it. The stored value, or an XML default of 50 when that is not an
 * integer, sets the slider each time the row is bound.
 */
package com.weldadex.bakastg;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

public class SeekBarPreference2 extends Preference 
								implements SeekBar.OnSeekBarChangeListener{	
	private int lastValue;
	private int value;
	
	public SeekBarPreference2(Context context,AttributeSet attrs) {
		super(context,attrs);
		//设置预定义的布局
		setWidgetLayoutResource(R.layout.seekbar_pref);
	}
	
	@Override
	protected void onBindView(View view) {
		// 在SeekBarPreference2所对应的View中找出id为seekbar_pref的组件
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
		return a.getInteger(index, 50);
	}


	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		
		// With restore, the field's current value, 0 at first, is the fallback when nothing is
		// stored; otherwise the XML default is written to storage at once.
		if (restoreValue) 
			value = getPersistedInt(value);
		else {
			value=(Integer)defaultValue;
			persistInt(value);
		}
		lastValue = value;
	}

	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		value = seekBar.getProgress();
		// A rejected value falls back to lastValue, so storage keeps the last accepted value.
		if (!callChangeListener(value)) {
			value = lastValue;
		}
		persistInt(value);
		lastValue = value;
	}
		
}
