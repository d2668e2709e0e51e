/*
 * Ends a resize session when its animation ends or is cancelled. The resize frame is removed from
 * the container, the widget frame's mode returns to Move, and its resizeFrame reference is
 * dropped.
 */
package fennevio.apps.widgets.ui.grid;

import tiny.lib.misc.anim.compat.animation.Animator;
import tiny.lib.misc.anim.compat.animation.AnimatorListener;

class MoveWidgetListener implements AnimatorListener
{
    final WidgetsContainer container;
    final ResizeFrame resizeFrame;
    final WidgetFrame frame;
    
    MoveWidgetListener(WidgetsContainer container, ResizeFrame resizeFrame, WidgetFrame frame)
    {
	this.container = container;
	this.resizeFrame = resizeFrame;
	this.frame = frame;
    }
    
    @Override
    public void onAnimationStart(Animator animation)
    {
    }
    
    @Override
    public void onAnimationEnd(Animator animation)
    {
	// Both callbacks do identical work, so the frame leaves Resize mode even when the animation is
	// cut short.
	container.removeView(resizeFrame);
	frame.mode = WidgetMode.Move;
	frame.resizeFrame = null;
    }
    
    @Override
    public void onAnimationCancel(Animator animation)
    {
	container.removeView(resizeFrame);
	frame.mode = WidgetMode.Move;
	frame.resizeFrame = null;
    }
    
    @Override
    public void onAnimationRepeat(Animator animation)
    {
    }
    
}
