/*
 * Stores an ARGB colour int. The dialog splits it into four 0 to 255 sliders and joins them back
 * on every change and on OK. setColor persists the colour and shows it as eight hex digits, so
 * 0xFF336699 is shown as #FF336699.
 */
package tiny.lib.ui.preference;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import tiny.lib.misc.layout.LayoutParamsBuilder;

/**
 * A colour kept as an int. Its dialog has one slider per channel (alpha, red, green, blue) under a
 * swatch of the colour picked; OK keeps it.
 */
public class ColorPickerPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener
{
	private int color;
	private View swatch;
	private SeekBar[] channels;

	public ColorPickerPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setColor(int color)
	{
		this.color = color;
		persistInt(color);
		setSummary(String.format("#%08X", color));
	}

	public int getColor()
	{
		return color;
	}

	@Override
	protected View onCreateDialogView()
	{
		final LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		swatch = new View(getContext());
		swatch.setBackgroundColor(color);
		layout.addView(swatch, LayoutParamsBuilder.linear(LayoutParamsBuilder.MATCH_PARENT,
				(int) (48 * getContext().getResources().getDisplayMetrics().density)).build());
		channels = new SeekBar[4];
		for (int i = 0; i < channels.length; i++)
		{
			channels[i] = new SeekBar(getContext());
			channels[i].setMax(255);
			// Slider i gets the byte shifted down by 24, 16, 8 or 0 bits, so for 0xFF336699 slider
			// 1 gets 0x33; the unsigned shift keeps alpha from being sign-extended.
			channels[i].setProgress(color >>> (24 - 8 * i) & 0xFF);
			// The listener is attached after setProgress, so the initial progress does not update
			// the swatch while later sliders are still null.
			channels[i].setOnSeekBarChangeListener(this);
			layout.addView(channels[i]);
		}
		return layout;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult)
	{
		// Cancel leaves both the field and the stored value unchanged.
		if (positiveResult)
			setColor(getPickedColor());
	}

	private int getPickedColor()
	{
		int picked = 0;
		for (SeekBar channel : channels)
			picked = picked << 8 | channel.getProgress();
		return picked;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		swatch.setBackgroundColor(getPickedColor());
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
	}
}
