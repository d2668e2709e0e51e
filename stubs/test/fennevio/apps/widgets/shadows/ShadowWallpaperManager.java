package fennevio.apps.widgets.shadows;

import android.app.WallpaperManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's wallpaper under Robolectric: one plain colour. It replaces Robolectric's
 * own WallpaperManager shadow, which names an SDK 36 class and so can't load at SDK 35.
 */
@Implements(WallpaperManager.class)
public class ShadowWallpaperManager
{
	@Implementation
	protected Drawable getDrawable()
	{
		return new ColorDrawable(Color.DKGRAY);
	}

	@Implementation
	protected Drawable getFastDrawable()
	{
		return getDrawable();
	}
}
