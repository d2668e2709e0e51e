/*
 * Image button of at least 50 dp in both directions, used for grid controls. Its background
 * switches between the list selector and transparent, following whether it has a click listener or
 * is made clickable.
 */
package fennevio.apps.widgets.ui.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import fennevio.apps.widgets.render.WidgetPrefs;
import fennevio.apps.widgets.ui.effects.fade.AlphaImageView;

public class GridButton extends AlphaImageView implements View.OnClickListener
{
	public GridButton(Context context)
	{
		super(context);
		initButton(context, null, 0);
	}

	public GridButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initButton(context, attrs, defStyle);
	}

	public GridButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initButton(context, attrs, 0);
	}

	private void initButton(Context context, AttributeSet attrs, int defStyle)
	{
		setMinimumHeight(WidgetPrefs.dpToPx(50));
		setMinimumWidth(WidgetPrefs.dpToPx(50));
		setScaleType(ImageView.ScaleType.CENTER);
	}

	@Override
	public void setClickable(boolean clickable)
	{
		super.setClickable(clickable);
		
		// When no listener is set, the button registers its own empty onClick. It then shows
		// selector feedback on touch but does nothing.
		if(clickable)
		{
			// A listener that is already set stays.
			if(!hasOnClickListeners())
				setOnClickListener(this);
			setBackgroundResource(android.R.drawable.list_selector_background);
		}else
		{
			setBackgroundColor(android.graphics.Color.TRANSPARENT);
		}
	}

	/**
	 * Any non-null listener, including this button itself, gives the selector background; null
	 * makes the background transparent.
	 */
	@Override
	public void setOnClickListener(OnClickListener listener)
	{
		super.setOnClickListener(listener);
		
		if(listener != null)
			setBackgroundResource(android.R.drawable.list_selector_background);
		else
			setBackgroundColor(android.graphics.Color.TRANSPARENT);
	}

	@Override
	public void onClick(View v)
	{
	}
}
