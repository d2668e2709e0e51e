package tiny.lib.misc.table;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapUtils
{
	/**
	 * The image in the file, or null when it cannot be read.
	 */
	public static Bitmap decodeFile(String path)
	{
		return BitmapFactory.decodeFile(path);
	}

	public static Bitmap decodeResource(Resources resources, int id)
	{
		return BitmapFactory.decodeResource(resources, id);
	}
}
