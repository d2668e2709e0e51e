package fennevio.apps.widgets.ui.grid;

import tiny.lib.misc.anim.compat.animation.Animator;
import tiny.lib.misc.anim.compat.animation.AnimatorListener;

class FrameStateListener implements AnimatorListener
{
	FrameStateListener (final WidgetsContainer owner, final ResizeFrame frame)
	{
		_owner = owner;
		_frame = frame;
	}
	
	@Override
	public void onAnimationStart (final Animator animator)
	{
	}
	
	/**
	 * End and cancel post work through the owner instead of animating inside the callback. Start
	 * and repeat ignore their events.
	 */
	@Override
	public void onAnimationEnd (final Animator animator)
	{
		_owner.post (new FrameUpdateTask (this));
	}
	
	@Override
	public void onAnimationCancel (final Animator animator)
	{
		_owner.post (new FrameRedrawTask (this));
	}
	
	@Override
	public void onAnimationRepeat (final Animator animator)
	{
	}
	
	final WidgetsContainer	_owner;
	final ResizeFrame		_frame;
	
}
