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
		// Returning true at the end consumes every event this listener sees, including events it
		// does not handle.
		final ResizeFrame v1 = (ResizeFrame) v;
		
		if (v1 != null)
		{
			final int x = Math.round (event.getX ());
			final int y = Math.round (event.getY ());
			
			Log.debug ("WidgetsContainer: ResizeFrame.onTouch: x = %d, y = %d, left = %d, top = %d", x, y, v1.getLeft (), v1.getTop ());
			
			if (event.getAction () == MotionEvent.ACTION_DOWN)
			{
				// Only when beginResizeIfInRegion returns false does the owner take over the
				// resize. Returning false on ACTION_DOWN stops this view from receiving the rest
				// of the gesture.
				if (!v1.beginResizeIfInRegion (x, y))
				{
					Log.debug ("WidgetsContainer: beginResizeIfPointInRegion: start resizing.");
					_owner.selectFrame (_target);
					// Shifts the touch into _target's coordinates. For example, x 10 with _target
					// left 100 and v1 left 90 gives 0.
					_owner.initMoveFrame (v1.getWidgetFrame (), event.getX () - ( (_target.getLeft () - v1.getLeft ())),
							event.getY () - ( (_target.getTop () - v1.getTop ())));
					return false;
				}
				else
					Log.debug ("WidgetsContainer: beginResizeIfPointInRegion: we've failed!");
			}
			else if (event.getAction () == MotionEvent.ACTION_UP || event.getAction () == MotionEvent.ACTION_CANCEL)
			{
				_owner.resizeWidget (_target, v1);
			}
			else if (event.getAction () == MotionEvent.ACTION_MOVE)
			{
				// Adds v1's position to the touch, which is relative to v1, for performResize.
				v1.performResize (v1.getLeft () + x, v1.getTop () + y);
			}
		}
		
		return true;
	}
	
	final WidgetsContainer	_owner;
	final WidgetFrame		_target;
	
}
