/*
 * Requests a new layout on the resize frame on every animation tick. The animator changes its
 * layout params fields in place, and they only show after a layout pass.
 */
package fennevio.apps.widgets.ui.grid;

import tiny.lib.misc.anim.compat.animation.AnimatorUpdateListener;
import tiny.lib.misc.anim.compat.animation.ValueAnimator;

class ResizeFrameListener implements AnimatorUpdateListener
{
    final ResizeFrame frame;

    ResizeFrameListener(ResizeFrame frame)
    {
	this.frame = frame;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
	frame.requestLayout();
    }
}
