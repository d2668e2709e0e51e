package fennevio.apps.widgets.ui.grid;

import tiny.lib.misc.anim.compat.animation.ValueAnimator;
import tiny.lib.misc.anim.compat.animation.AnimatorUpdateListener;

class LayoutRequestListener implements AnimatorUpdateListener
{
	LayoutRequestListener (final WidgetsContainer owner, final WidgetFrame layout)
	{
		_owner = owner;
		_layout = layout;
	}
	
	/**
	 * Every update callback requests a new layout of the frame; the animator is not read.
	 */
	@Override
	public void onAnimationUpdate (final ValueAnimator animator)
	{
		_layout.requestLayout ();
	}
	
	final WidgetsContainer	_owner;
	final WidgetFrame		_layout;
	
}
