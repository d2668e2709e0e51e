package tiny.lib.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A layer over other views that shows small text bubbles pointing at anchor views, all hidden
 * together after the auto-hide time. The layer itself takes no touches: a click listener set on it
 * gets the clicks on its bubbles, and a clicked bubble hides them. Anchors are placed at layout,
 * so the layer comes after its anchors in their common parent.
 */
public class TooltipView extends FrameLayout
{
	private final ArrayList<Tooltip> tooltips = new ArrayList<Tooltip>();
	private final Hider hider = new Hider();
	private long autoHideTime;
	private OnClickListener clickListener;

	public TooltipView(Context context)
	{
		super(context);
	}

	public TooltipView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setAutoHideTime(long autoHideTime)
	{
		this.autoHideTime = autoHideTime;
	}

	/**
	 * Adds a bubble with the text at the anchor's point and restarts the auto-hide time.
	 */
	public void showTooltip(CharSequence text, View anchor, TooltipPosition position, TooltipAnchor anchorPoint)
	{
		final int padding = (int) (8 * getResources().getDisplayMetrics().density);
		final GradientDrawable background = new GradientDrawable();
		background.setColor(0xE0303030);
		background.setCornerRadius(padding);

		final TextView bubble = new TextView(getContext());
		bubble.setText(text);
		bubble.setTextColor(Color.WHITE);
		bubble.setPadding(padding, padding, padding, padding);
		bubble.setBackground(background);
		bubble.setOnClickListener(hider);

		tooltips.add(new Tooltip(bubble, anchor, position, anchorPoint));
		addView(bubble, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		removeCallbacks(hider);
		postDelayed(hider, autoHideTime);
	}

	public void hideTooltip()
	{
		removeCallbacks(hider);
		for (Tooltip tooltip : tooltips)
			removeView(tooltip.bubble);
		tooltips.clear();
	}

	/**
	 * Kept for the bubbles, so the layer stays unclickable and lets touches through.
	 */
	@Override
	public void setOnClickListener(OnClickListener listener)
	{
		clickListener = listener;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		final int[] origin = new int[2];
		getLocationInWindow(origin);
		for (Tooltip tooltip : tooltips)
			tooltip.place(origin, getWidth(), getHeight());
	}

	private class Hider implements Runnable, OnClickListener
	{
		@Override
		public void run()
		{
			hideTooltip();
		}

		@Override
		public void onClick(View v)
		{
			hideTooltip();
			if (clickListener != null)
				clickListener.onClick(TooltipView.this);
		}
	}

	private static class Tooltip
	{
		final TextView bubble;
		final View anchor;
		final TooltipPosition position;
		final TooltipAnchor anchorPoint;

		Tooltip(TextView bubble, View anchor, TooltipPosition position, TooltipAnchor anchorPoint)
		{
			this.bubble = bubble;
			this.anchor = anchor;
			this.position = position;
			this.anchorPoint = anchorPoint;
		}

		/**
		 * Lays the bubble out against the anchor's point, kept inside the layer.
		 */
		void place(int[] origin, int width, int height)
		{
			final int[] location = new int[2];
			anchor.getLocationInWindow(location);
			final int w = bubble.getMeasuredWidth();
			final int h = bubble.getMeasuredHeight();
			int x = location[0] - origin[0] + anchor.getWidth() / 2;
			int y = location[1] - origin[1] + (anchorPoint == TooltipAnchor.Top ? 0 : anchor.getHeight() / 2);
			if (position == TooltipPosition.CenterFloating)
			{
				x -= w / 2;
				y -= h / 2;
			}
			else
			{
				y -= h;
				if (position == TooltipPosition.DownLeft)
					x -= w;
			}
			x = Math.max(0, Math.min(x, width - w));
			y = Math.max(0, Math.min(y, height - h));
			bubble.layout(x, y, x + w, y + h);
		}
	}
}
