/*
 * Dialog preference that picks an integer in a min to max range with a slider and shows it in
 * large right-aligned text with a percent sign. The slider works in offsets from minValue.
 * Dragging only updates pendingValue and the label, and the value is committed and stored only
 * when the dialog closes with the positive button and the value has changed.
 */
package com.weldadex.bakastg;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

public class SeekBar_Touch extends DialogPreference implements SeekBar.OnSeekBarChangeListener {
	private SeekBar seekBar;
	private TextView valueText;
	private String unitText;
	private int defaultValue;
	private int minValue;
	private int maxValue;
	private int pendingValue;
	private int value;
	
	public SeekBar_Touch(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		 // The unit suffix comes from the android text attribute, as a string resource if it is
		 // one and otherwise as literal text, which may be null.
		 int id = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
		 
		 if (id != 0)
			 unitText = context.getString(id);
		 else
			 unitText =attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
		 
		 // The minimum is read from a separate seek namespace and the maximum from android max,
		 // defaulting to 0 and 100.
		 minValue = attrs.getAttributeIntValue("seek", "min", 0);
		 maxValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "max", 100);
		 
		 setDialogLayoutResource(R.layout.seekbar_touch);
		 
	}
	

	
	/**
	 * Keeps value, slider position and storage in step; the slider moves only once the dialog view
	 * has been bound.
	 */
	private void setValue(int value)
    {
        this.value = value;
        if (seekBar != null)
            seekBar.setProgress(this.value - minValue);
        persistInt(this.value);
    }
	
    @Override
    protected void onBindDialogView(View view)
    {
        super.onBindDialogView(view);
        valueText = (TextView) view.findViewById(R.id.textView1);
        valueText.setGravity(Gravity.RIGHT);
        valueText.setTextSize(30);
        seekBar = (SeekBar) view.findViewById(R.id.seekbar_touch);
        
        // The slider range is shifted by minValue: with min 10 and max 100 the bar runs 0 to 90,
        // and a value of 40 sits at progress 30.
        seekBar.setMax(maxValue - minValue);
        seekBar.setProgress(value - minValue);
        // Pending starts equal to value, so closing without moving the slider counts as unchanged.
        pendingValue = value;
        
        String t = String.valueOf(value);
        valueText.setText(unitText == null ? t+"%" : t.concat(unitText)+"%");
        seekBar.setOnSeekBarChangeListener(this);
    }
    
    @Override
    protected void onDialogClosed(boolean positiveResult)
    {
    	// Cancel or an unchanged value skips everything; otherwise the value is stored only when
    	// persistence is on and the change listener accepts it.
    	if (positiveResult && value != pendingValue)
    	{
    		if (shouldPersist() && callChangeListener(pendingValue))
    		{
    			setValue(pendingValue);
    		}
    		super.onDialogClosed(positiveResult);
    	}
    }
    
    @Override
    protected Object onGetDefaultValue(TypedArray a, int index)
    {
        // Returns -1 when the XML default is not an integer.
        return a.getInt(index, -1);
    }
    
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
    	// Maps the offset back to the real value; progress 30 with min 10 gives 40.
    	pendingValue = progress + minValue;
    	String t = String.valueOf(pendingValue);
    	valueText.setText(unitText == null ? t+"%" : t.concat(unitText)+"%");
    }
    
    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }
    
    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
    }
    
    @Override
    protected void onSetInitialValue(boolean restore, Object defaultValue)
    {
    	super.onSetInitialValue(restore, defaultValue);
    	// On restore, reads the stored int with the defaultValue field as fallback, or uses 0 when
    	// not persisting; otherwise takes the XML default, and in each case stores the result
    	// through setValue.
    	setValue(restore ? (shouldPersist() ? getPersistedInt(this.defaultValue) : 0) : (Integer) defaultValue);
    }
	
}
