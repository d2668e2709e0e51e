/*
 * Runs from the frame's message queue after MoveFrame.release. It drops the bitmap background,
 * then clears and recycles the bitmap, so a second run does nothing.
 */
package fennevio.apps.widgets.ui.grid;

import android.graphics.Bitmap;
import android.graphics.Color;

class RecycleBitmapTask implements Runnable
{
	final MoveFrame frame;
	
	RecycleBitmapTask(MoveFrame frame)
	{
		this.frame = frame;
	}
	
	@Override
	public void run()
	{
		try
		{
			if (frame.bitmap != null)
			{
				frame.setBackgroundColor(Color.TRANSPARENT);
				
				final Bitmap bitmap = frame.bitmap;
				frame.bitmap = null;
				bitmap.recycle();
			}
		}catch(Exception e) { }
	}
}
