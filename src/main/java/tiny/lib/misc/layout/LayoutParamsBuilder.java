/*
 * Wraps one FrameLayout or LinearLayout params object, made by frame, linear or create, lets its
 * gravity be set, and hands that same object back from build. T keeps the built params typed for
 * the layout they were made for.
 */
package tiny.lib.misc.layout;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Builds FrameLayout or LinearLayout params: size first, then gravity.
 */
public class LayoutParamsBuilder<T extends ViewGroup.MarginLayoutParams>
{
	public static final int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
	public static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;

	private final T params;

	private LayoutParamsBuilder(T params)
	{
		this.params = params;
	}

	public static LayoutParamsBuilder<FrameLayout.LayoutParams> frame(int width, int height)
	{
		return new LayoutParamsBuilder<FrameLayout.LayoutParams>(new FrameLayout.LayoutParams(width, height));
	}

	public static LayoutParamsBuilder<LinearLayout.LayoutParams> linear(int width, int height)
	{
		return new LayoutParamsBuilder<LinearLayout.LayoutParams>(new LinearLayout.LayoutParams(width, height));
	}

	/**
	 * Frame params that fill the parent.
	 */
	public static LayoutParamsBuilder<FrameLayout.LayoutParams> create()
	{
		return frame(MATCH_PARENT, MATCH_PARENT);
	}

	public LayoutParamsBuilder<T> gravity(int gravity)
	{
		// The constructor is private and only the frame and linear factories call it, so params
		// that are not FrameLayout params are LinearLayout params here.
		if (params instanceof FrameLayout.LayoutParams)
			((FrameLayout.LayoutParams) params).gravity = gravity;
		else
			((LinearLayout.LayoutParams) params).gravity = gravity;
		return this;
	}

	public T build()
	{
		// This is the held object itself, so a later gravity call on this builder also changes
		// params already given out.
		return params;
	}
}
