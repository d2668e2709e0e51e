/*
 * Drives resizing and moving of a widget frame from touches on its ResizeFrame. A down press
 * outside the resize region selects the target and starts a move. A move event resizes using the
 * frame's position plus the touch. An up or cancel event commits the new size through the
 * container.
 */
package fennevio.apps.widgets.ui.grid;

import android.view.MotionEvent;
import android.view.View;

import tiny.lib.log.Log;

class ResizeTouchListener implements View.OnTouchListener
{
	ResizeTouchListener (WidgetsContainer owner, WidgetFrame target)
	{
		_owner = owner;
		_target = target;
	}
	
	/**
	 * Resize the WidgetFrame.
	 */
	@Override
	public boolean onTouch (final View v, final MotionEvent event)
	{
		// The cast assumes the listener is attached to a ResizeFrame; any other view type throws
		// ClassCastException.
		final ResizeFrame frame = (ResizeFrame) v;
		
		if (frame != null)
		{
			final int x = Math.round (event.getX ());
			final int y = Math.round (event.getY ());
			
			Log.debug ("WidgetsContainer: ResizeFrame.onTouch: x = %d, y = %d, left = %d, top = %d", x, y, frame.getLeft (), frame.getTop ());
			
			if (event.getAction () == MotionEvent.ACTION_DOWN)
			{
				if (!frame.beginResizeIfInRegion (x, y))
				{
					Log.debug ("WidgetsContainer: beginResizeIfPointInRegion: start resizing.");
					_owner.selectFrame (_target);
					// Shifts the touch into _target's coordinates. For example, x 10 with _target
					// left 100 and frame left 90 gives 0.
					_owner.initMoveFrame (frame.getWidgetFrame (), event.getX () - ( (_target.getLeft () - frame.getLeft ())),
							event.getY () - ( (_target.getTop () - frame.getTop ())));
					// On a down event, returning false tells Android this listener does not take
					// the rest of the gesture.
					return false;
				}
				else
					Log.debug ("WidgetsContainer: beginResizeIfPointInRegion: we've failed!");
			}
			else if (event.getAction () == MotionEvent.ACTION_UP || event.getAction () == MotionEvent.ACTION_CANCEL)
			{
				// Cancel commits the same way as up, so an interrupted gesture keeps the frame's
				// current size.
				_owner.resizeWidget (_target, frame);
			}
			else if (event.getAction () == MotionEvent.ACTION_MOVE)
			{
				// Adds frame's position to the touch, which is relative to frame, for performResize.
				frame.performResize (frame.getLeft () + x, frame.getTop () + y);
			}
		}
		
		// Returning true keeps the gesture's later events coming here, including after a down
		// press that began a resize.
		return true;
	}
	
	final WidgetsContainer	_owner;
	final WidgetFrame		_target;
	
}
