package fennevio.apps.widgets.ui.grid;

import tiny.lib.misc.b.a.a.a_2;
import tiny.lib.misc.b.a.a.b;

class FrameStateListener implements b
{
	FrameStateListener (final WidgetsContainer owner, final ResizeFrame frame)
	{
		_owner = owner;
		_frame = frame;
	}
	
	@Override
	public void a (final a_2 info)
	{
	}
	
	/**
	 * b and c post work through the owner instead of animating inside the callback. a and d ignore
	 * their events.
	 */
	@Override
	public void b (final a_2 info)
	{
		_owner.post (new FrameUpdateTask (this));
	}
	
	@Override
	public void c (final a_2 info)
	{
		_owner.post (new FrameRedrawTask (this));
	}
	
	@Override
	public void d (final a_2 info)
	{
	}
	
	final WidgetsContainer	_owner;
	final ResizeFrame		_frame;
	
}
