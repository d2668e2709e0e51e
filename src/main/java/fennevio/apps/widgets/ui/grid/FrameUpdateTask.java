package fennevio.apps.widgets.ui.grid;

class FrameUpdateTask implements Runnable
{
	FrameUpdateTask (FrameStateListener listener)
	{
		_listener = listener;
	}
	
	/**
	 * This task is posted by FrameStateListener.onAnimationEnd. It reads the listener's frame when it runs.
	 */
	@Override
	public void run ()
	{
		_listener._frame.animateToWidget();
	}
	
	final FrameStateListener	_listener;
	
}
