package fennevio.apps.widgets.render;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import tiny.lib.misc.ResourceUtil;

/**
 * A screen's preview picture as a drawable. The bitmap may be null, which draws nothing.
 */
public class ScreenCache extends BitmapDrawable
{

	public ScreenCache( Bitmap bitmap )
	{
		super( ResourceUtil.getResources(), bitmap );
	}

}
