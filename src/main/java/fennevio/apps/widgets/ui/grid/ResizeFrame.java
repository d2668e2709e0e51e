/*
 * A resize outline laid over a widget frame, with four edge handles. beginResizeIfInRegion records
 * the touch point and which edges lie within edgeSize of it. performResize then shifts those edges
 * by clamped deltas, writing straight into the layout params and requesting layout.
 * animateToWidget grows the outline to the widget's bounds plus frameMargin per side and loads the
 * min and max sizes used for clamping, so it must run before resizing. getSizeRect converts the
 * inner rectangle back to unscaled grid values.
 */
package fennevio.apps.widgets.ui.grid;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import fennevio.apps.widgets.R;
import fennevio.apps.widgets.ui.effects.fade.AlphaImageView;

import tiny.lib.log.Log;
import tiny.lib.misc.anim.compat.animation.AnimatorSet;
import tiny.lib.misc.anim.compat.animation.ObjectAnimator;
import tiny.lib.misc.anim.compat.animation.PropertyValuesHolder;

public class ResizeFrame extends GridContainerView
{
    private AlphaImageView topHandle;
    private AlphaImageView rightHandle;
    private AlphaImageView bottomHandle;
    private AlphaImageView leftHandle;

    private int edgeSize;
    private int frameMargin;
    private int gripSize;

    private WidgetFrame widgetFrame;

    private boolean inLeft, inRight, inTop, inBottom;

    private int downX, downY;
    private int deltaX, deltaY;
    private int startLeft, startTop;
    private int startWidth, startHeight;

    private int minWidth, minHeight;
    private int maxWidth, maxHeight;

    final float baseAlpha = 0.0f;
    final int gripDp = 24;
    final int animDuration = 150;

    public ResizeFrame(Context context, WidgetFrame widget)
    {
	super(context);
	init(context, widget, null, 0);
    }

    private void init(Context context, WidgetFrame widget, AttributeSet attrs, int defStyle)
    {
	setBackgroundResource(R.drawable.widget_resize_frame_holo);

	setPadding(0, 0, 0, 0);

	leftHandle = new AlphaImageView(context);
	leftHandle.setImageResource(R.drawable.widget_resize_handle_left);

	addView(leftHandle, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL));

	rightHandle = new AlphaImageView(context);
	rightHandle.setImageResource(R.drawable.widget_resize_handle_right);

	addView(rightHandle, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));

	topHandle = new AlphaImageView(context);
	topHandle.setImageResource(R.drawable.widget_resize_handle_top);

	addView(topHandle, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));

	bottomHandle = new AlphaImageView(context);
	bottomHandle.setImageResource(R.drawable.widget_resize_handle_bottom);

	addView(bottomHandle, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

	widgetFrame = widget;

	// gripDp converted to pixels and rounded up: at density 1.5, gripSize is 36, edgeSize is 72
	// and frameMargin is 46.
	gripSize = (int) Math.ceil(gripDp * context.getResources().getDisplayMetrics().density);
	edgeSize = gripSize * 2;
	frameMargin = gripSize + 10;
    }

    public boolean beginResizeIfInRegion(int x, int y)
    {
	downX = x;
	downY = y;
	// A corner touch sets two flags: x 5 and y 5 give inLeft and inTop. If both left and right are
	// set, performResize and updateDeltas act only on the left.
	inLeft = x < edgeSize;
	inRight = x > getWidth() - edgeSize;
	inTop = y < edgeSize;
	inBottom = y > getHeight() - edgeSize;

	boolean consumed = false;
	if ((consumed = inLeft || inRight || inTop || inBottom))
	{
	    // baseAlpha 0 hides each handle whose edge was not grabbed.
	    leftHandle.setAlpha(inLeft ? 1f : baseAlpha);
	    rightHandle.setAlpha(inRight ? 1f : baseAlpha);
	    topHandle.setAlpha(inTop ? 1f : baseAlpha);
	    bottomHandle.setAlpha(inBottom ? 1f : baseAlpha);

	}

	Log.debug("ResizeFrame: beginResizeIfPointInRegion: x = %s, y = %s, left = %s, right = %s, top = %s, bottom = %s", //
		  x, y, inLeft, inRight, inTop, inBottom);

	// The start values are recorded even when no edge was hit and false is returned.
	startLeft = getLeft();
	startTop = getTop();

	startWidth = getWidth();
	startHeight = getHeight();

	return consumed;
    }

    public void performResize(int x, int y)
    {
	updateDeltas(x, y);

	final GridLayoutParams lp = getLayoutParams();

	Log.debug("ResizeFrame: performResize: x = %d, y = %d, dx = %d, dy = %d", x, y, deltaX, deltaY);

	if (inLeft)
	{
	    // The margin moves by deltaX and the width shrinks by the same amount, so the right edge
	    // stays in place while the left edge follows the drag.
	    lp.leftMargin = startLeft + deltaX;
	    lp.width = startWidth - deltaX;
	} else if (inRight)
	{
	    lp.width = startWidth + deltaX;
	}

	if (inTop)
	{
	    lp.topMargin = startTop + deltaY;
	    lp.height = startHeight - deltaY;
	} else if (inBottom)
	{
	    lp.height = startHeight + deltaY;
	}

	Log.debug("ResizeFrame: performResize: performed: left = %d, top = %d, width = %d, height = %d,%s", //
		  lp.leftMargin, lp.topMargin, lp.width, lp.height, lp);

	// Needed because lp was changed in place.
	requestLayout();
    }

    public void animateToWidget()
    {
	// The target wraps the widget with frameMargin on every side: a widget at left 100 and width
	// 200, with frameMargin 46, gives an outline at 54 with width 292.
	final int targetW = widgetFrame.getWidth() + frameMargin * 2;
	final int targetH = widgetFrame.getHeight() + frameMargin * 2;
	final int targetX = widgetFrame.getLeft() - frameMargin;
	final int targetY = widgetFrame.getTop() - frameMargin;
	final GridLayoutParams lp = getLayoutParams();

	// These limits are zero until this method runs, and updateDeltas clamps against them.
	minWidth = widgetFrame.widget.getMinWidth();
	minHeight = widgetFrame.widget.getMinHeight();
	maxWidth = widgetFrame.widget.getMaxWidth();
	maxHeight = widgetFrame.widget.getMaxHeight();

	final ObjectAnimator sizeAnim = ObjectAnimator.ofPropertyValuesHolder(lp, //
		PropertyValuesHolder.ofInt("width", lp.width, targetW), //
		PropertyValuesHolder.ofInt("height", lp.height, targetH), //
		PropertyValuesHolder.ofInt("leftMargin", lp.leftMargin, targetX), //
		PropertyValuesHolder.ofInt("topMargin", lp.topMargin, targetY));

	final ObjectAnimator leftAnim = ObjectAnimator.ofFloat(leftHandle, "alpha", 1);
	final ObjectAnimator rightAnim = ObjectAnimator.ofFloat(rightHandle, "alpha", 1);
	final ObjectAnimator topAnim = ObjectAnimator.ofFloat(topHandle, "alpha", 1);
	final ObjectAnimator bottomAnim = ObjectAnimator.ofFloat(bottomHandle, "alpha", 1);

	// The animator writes the lp fields directly, so each tick needs a new layout to show the
	// change.
	sizeAnim.addUpdateListener(new ResizeFrameListener(this));

	final AnimatorSet animSet = new AnimatorSet();
	// The handles fade to full alpha while the outline grows, all over animDuration (150 ms).
	animSet.playTogether(sizeAnim, leftAnim, rightAnim, topAnim, bottomAnim);
	animSet.setDuration(animDuration);
	animSet.start();
    }

    public void updateDeltas(int x, int y)
    {
	if (inLeft)
	{
	    deltaX = x - downX - startLeft;
	    // Clamped so that the inner width minus deltaX stays within minWidth..maxWidth: with inner
	    // width 200 and minWidth 100, deltaX is capped at 100.
	    deltaX = Math.min(startWidth - frameMargin * 2 - minWidth, deltaX);
	    deltaX = Math.max(startWidth - frameMargin * 2 - maxWidth, deltaX);
	} else if (inRight)
	{
	    deltaX = x - downX - getLeft();
	    // Clamped so that the inner width plus deltaX stays within minWidth..maxWidth: with inner
	    // width 200 and maxWidth 300, deltaX is capped at 100.
	    deltaX = Math.max(minWidth - startWidth + frameMargin * 2, deltaX);
	    deltaX = Math.min(maxWidth - startWidth + frameMargin * 2, deltaX);
	}

	if (inTop)
	{
	    deltaY = y - downY - startTop;
	    // The same clamp as the left edge, applied to the inner height with minHeight and
	    // maxHeight.
	    deltaY = Math.min(startHeight - frameMargin * 2 - minHeight, deltaY);
	    deltaY = Math.max(startHeight - frameMargin * 2 - maxHeight, deltaY);
	} else if (inBottom)
	{
	    deltaY = y - downY - getTop();
	    deltaY = Math.max(minHeight - startHeight + frameMargin * 2, deltaY);
	    deltaY = Math.min(maxHeight - startHeight + frameMargin * 2, deltaY);
	}

	Log.debug("ResizeFrame: updateDeltas: dx = %d, dy = %d, mDx = %d, mDy = %d,"
		+ "mBaselineHeight = %d, mBaselineWidth = %d", //
		  x, y, deltaX, deltaY, startHeight, startWidth);
    }

    public Rect getSizeRect()
    {
	final GridLayoutParams lp = getLayoutParams();

	// Strips frameMargin to get the widget's own rectangle. Position and size are unscaled
	// separately, and the right and bottom edges are their unscaled start plus unscaled extent.
	final int x1 = lp.unscaleValue(lp.leftMargin + frameMargin);
	final int y1 = lp.unscaleValue(lp.topMargin + frameMargin);
	final int x2 = lp.unscaleValue(lp.width - frameMargin * 2) + lp.unscaleValue(lp.leftMargin + frameMargin);
	final int y2 = lp.unscaleValue(lp.height - frameMargin * 2) + lp.unscaleValue(lp.topMargin + frameMargin);

	return new Rect(x1, y1, x2, y2);
    }

    public WidgetFrame getWidgetFrame()
    {
	return widgetFrame;
    }

    @Override
    public void cancelLongPress()
    {
	super.cancelLongPress();
	Log.debug("ResizeFrame: ResizeFrame: longPress cancelled");
    }
}
