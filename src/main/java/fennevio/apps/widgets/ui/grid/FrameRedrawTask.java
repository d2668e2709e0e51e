package fennevio.apps.widgets.ui.grid;

class FrameRedrawTask implements Runnable
{
	FrameRedrawTask (final FrameStateListener listener)
	{
		_listener = listener;
	}
	
	/**
	 * This task is posted by FrameStateListener.onAnimationCancel. Its body is identical to FrameUpdateTask.
	 */
	@Override
	public void run ()
	{
		_listener._frame.animateToWidget();
	}
	
	final FrameStateListener	_listener;
	
}
