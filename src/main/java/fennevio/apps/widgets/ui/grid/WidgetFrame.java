/*
 * Wraps a widget's content view in a frame with a plain touch overlay kept above it. The overlay's
 * click, long-click and touch events come back here. They are handed to listeners stored by the
 * overridden setters, always with this frame as the view. The frame also holds its editing state:
 * the mode, any resize, move and highlight frames, and a remembered position for drag detection.
 */
package fennevio.apps.widgets.ui.grid;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import fennevio.apps.widgets.R;
import fennevio.apps.widgets.render.WidgetPrefs;
import fennevio.apps.widgets.a.c.properties.WidgetController;

import tiny.lib.log.Log;
import tiny.lib.misc.layout.LayoutParamsBuilder;

public class WidgetFrame extends GridContainerView implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener
{
    final WidgetController widget;
    private View contentView;
    private View touchOverlay;

    private boolean bordersVisible;

    WidgetMode mode; // Resize, Move, None
    ResizeFrame resizeFrame;

    private int downX, downY;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
    private View.OnTouchListener touchListener;

    MoveFrame moveFrame;

    HighlightFrame activeOverlay;

    Point lastPoint;
    long lastTapTime = 0;

    public WidgetFrame(Context context, WidgetController widget)
    {
	super(context);

	mode = WidgetMode.None;

	// touchOverlay is created here first, because the overridden setClickable forwards to it and
	// addView below adds it beside the content.
	setupListeners();

	this.widget = widget;

	// A cached view is reused if present; otherwise the RemoteViews are applied with this frame as
	// parent.
	contentView = widget.getCachedView();
	if (contentView == null)
	    contentView = widget.getRemoteViews().apply(context, this);

	addView(contentView, LayoutParamsBuilder.create().build());
    }

    private void setupListeners()
    {
	touchOverlay = new View(getContext());

	setClickable(true);

	touchOverlay.setOnTouchListener(this);
	touchOverlay.setOnClickListener(this);
	touchOverlay.setOnLongClickListener(this);

	touchOverlay.setHapticFeedbackEnabled(false);
	setHapticFeedbackEnabled(false);

	setBordersVisible(WidgetPrefs.getShowBorders());
    }

    public boolean isDragged(int x, int y)
    {
	// Counts as a drag past 15 pixels on either axis from the position saved by rememberPosition:
	// left moving from 100 to 116 is a drag, to 115 is not.
	return Math.abs(downX - x) > 15 || Math.abs(downY - y) > 15;
    }

    public void rememberPosition()
    {
	downX = getLeft();
	downY = getTop();
    }

    public void setBordersVisible(boolean visible)
    {
	bordersVisible = visible;

	if (bordersVisible)
	    setBackgroundResource(R.drawable.ics_border_shape_thin);
	else
	    setBackgroundDrawable(null);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params)
    {
	// Every other child is added with zero padding, then the overlay is added with the same params
	// and brought to front so it stays on top. The overlay itself goes straight to super, which
	// keeps this override from recursing.
	if (child != touchOverlay)
	{
	    clearPadding(child);
	    super.addView(child, index, params);

	    super.addView(touchOverlay, params);
	    bringChildToFront(touchOverlay);

	} else
	    super.addView(child, index, params);
    }

    @Override
    public void cancelLongPress()
    {
	super.cancelLongPress();
	Log.debug("WidgetFrame: WidgetFrame: longPress cancelled");
    }

    @Override
    public void setClickable(boolean value)
    {
	// Click state lives on the overlay, because the overlay receives the touches.
	touchOverlay.setClickable(value);
    }

    @Override
    public void setLongClickable(boolean value)
    {
	touchOverlay.setLongClickable(value);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener)
    {
	// The listener is only stored; onClick on the overlay calls it with this frame as the source.
	clickListener = listener;
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener)
    {
	longClickListener = listener;
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener listener)
    {
	touchListener = listener;
    }

    private void clearPadding(View child)
    {
	child.setPadding(0, 0, 0, 0);
    }

    @Override
    public void onClick(View view)
    {
	if (clickListener != null)
	    clickListener.onClick(this);
    }

    @Override
    public boolean onLongClick(View view)
    {
	return longClickListener != null ? longClickListener.onLongClick(this) : false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
	// Returns false with no listener, so the overlay's own touch handling still runs and clicks
	// and long clicks can fire.
	return touchListener != null ? touchListener.onTouch(this, event) : false;
    }
}
