package tiny.lib.misc.b.a.c;

import android.view.View;

/**
 * The view properties that ViewFader fades: alpha, its first effect, and a vertical scale about a
 * pivot, its second.
 */
public final class ViewProperties
{
	public static float getAlpha(View view)
	{
		return view.getAlpha();
	}

	public static void setAlpha(View view, float alpha)
	{
		view.setAlpha(alpha);
	}

	/**
	 * The pivot of the second effect; 0 scales from the top edge.
	 */
	public static void setPivotY(View view, float pivotY)
	{
		view.setPivotY(pivotY);
	}

	/**
	 * The second effect: the vertical scale, 0 flat and 1 full height.
	 */
	public static void setScaleY(View view, float scaleY)
	{
		view.setScaleY(scaleY);
	}
}
