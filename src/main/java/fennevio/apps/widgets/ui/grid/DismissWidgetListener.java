/*
 * Removes and releases a HighlightFrame overlay once its dismiss animation ends or is cancelled. A
 * cut-short animation gets the same cleanup as a finished one.
 */
package fennevio.apps.widgets.ui.grid;

import tiny.lib.misc.anim.compat.animation.Animator;
import tiny.lib.misc.anim.compat.animation.AnimatorListener;

class DismissWidgetListener implements AnimatorListener
{
    final WidgetsContainer container;
    final HighlightFrame overlay;
    final WidgetFrame frame;
    
    DismissWidgetListener(WidgetsContainer container, HighlightFrame overlay, WidgetFrame frame)
    {
	this.container = container;
	this.overlay = overlay;
	this.frame = frame;
    }
    
    @Override
    public void onAnimationStart(Animator animation)
    {
    }
    
    @Override
    public void onAnimationEnd(Animator animation)
    {
	container.removeView(overlay);
	overlay.release();
	
	// Only clears activeOverlay when it is still this overlay, so a newer overlay assigned in the
	// meantime survives.
	if (frame.activeOverlay == overlay)
	    frame.activeOverlay = null;
    }
    
    @Override
    public void onAnimationCancel(Animator animation)
    {
	container.removeView(overlay);
	overlay.release();
	
	if (frame.activeOverlay == overlay)
	    frame.activeOverlay = null;
    }
    
    @Override
    public void onAnimationRepeat(Animator animation)
    {
    }
}
