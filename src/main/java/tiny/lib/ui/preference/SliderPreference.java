/*
 * A whole number stored as min plus the slider's progress, because the bar always starts at 0. The
 * range is read from min and max when the dialog view is built, so setMin and setMax take effect
 * at the next opening.
 */
package tiny.lib.ui.preference;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A whole number between min and max kept as an int. Its dialog has a slider with the number
 * above it; OK keeps it.
 */
public class SliderPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener
{
	private int value;
	private int min;
	private int max;
	private SeekBar seekBar;
	private TextView valueText;

	public SliderPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setValue(int value)
	{
		this.value = value;
		persistInt(value);
		setSummary(String.valueOf(value));
	}

	public int getValue()
	{
		return value;
	}

	public void setMin(int min)
	{
		this.min = min;
	}

	public void setMax(int max)
	{
		this.max = max;
	}

	@Override
	protected View onCreateDialogView()
	{
		final LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		valueText = new TextView(getContext());
		valueText.setGravity(Gravity.CENTER);
		layout.addView(valueText);
		// The bar runs from 0, so it holds the offset from min.
		seekBar = new SeekBar(getContext());
		// Example: min 5, max 20 and value 12 give a bar max of 15 and progress 7, shown as 12.
		seekBar.setMax(max - min);
		seekBar.setOnSeekBarChangeListener(this);
		seekBar.setProgress(value - min);
		// This is set directly because setProgress calls the listener only when the progress
		// changes, and a value equal to min leaves it at 0. SeekBar clamps progress to 0..max, so
		// a value of 30 with max 20 shows 20.
		valueText.setText(String.valueOf(min + seekBar.getProgress()));
		layout.addView(seekBar);
		return layout;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult)
	{
		if (positiveResult)
			setValue(min + seekBar.getProgress());
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser)
	{
		// Progress 0 shows min.
		valueText.setText(String.valueOf(min + progress));
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar)
	{
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar)
	{
	}
}
