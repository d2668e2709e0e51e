/*
 * Wrapper for one RawWidgetsFrame record that stores rendered bitmaps for it in the app cache
 * directory. saveViewBitmap writes the view image and a faded reflection of it as two PNG files
 * named after the frame's _id. getReflectionPath later finds the reflection file by rebuilding the
 * same path. getCellSize supplies a default when none is stored.
 */
package fennevio.apps.widgets.db.cache;

import android.content.Context;
import android.graphics.Bitmap;

import fennevio.apps.widgets.R;
import fennevio.apps.widgets.db.raw.RawWidgetsFrame;
import fennevio.apps.widgets.render.BitmapEffects;

import java.io.File;
import java.io.FileOutputStream;

import tiny.lib.log.Log;
import tiny.lib.misc.ResourceUtil;
import tiny.lib.sorm.PersistentDbObject;

public class WidgetsFrameEntry extends DbEntry<RawWidgetsFrame> {

	public WidgetsFrameEntry(PersistentDbObject obj) {
		super(obj);
	}

	public WidgetsFrameEntry() {
		super();
	}
	
	public void persist() {
		getObject().save();
	}

	public boolean saveViewBitmap(Bitmap bitmap) {

		FileOutputStream fileStream = null;
		FileOutputStream reflectStream = null;
		boolean result = true;

		final Context context = ResourceUtil.getContext();

		File cacheDir = context.getCacheDir();
		// Must match the directory built in getReflectionPath, or saved reflections are never
		// found.
		File directory = new File(cacheDir.getPath() + File.separator + "bitmaps");
		// The reflection is built before any file is opened, from the same bitmap that is saved
		// next.
		Bitmap reflection = BitmapEffects.createFadedWallpaper(bitmap, 6, 40, true,
			2, ResourceUtil.getResources().getColor(R.color.ics_default), 100);
		Log.debug("WidgetsFrame: ViewBitmapSavePath: " + directory.getPath());
		directory.mkdirs();
		try {

			// Frame _id 7 writes bitmaps/7.png here and bitmaps/7.reflect.png on the next line,
			// overwriting any earlier pair.
			fileStream = new FileOutputStream(new File(directory, Integer.toString(this.getObject()._id) + ".png"));
			reflectStream = new FileOutputStream(new File(directory, Integer.toString(this.getObject()._id) + ".reflect" + ".png"));
			// PNG is lossless, so the quality argument 0 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 0, fileStream);
			reflection.compress(Bitmap.CompressFormat.PNG, 0, reflectStream);

			fileStream.close();
			reflectStream.close();
			reflection.recycle();

		} catch (Exception ex) {
			Log.print("WidgetsFrame: saveViewBitmap", ex);
			// Any failure, including one while opening or compressing, returns false after both
			// streams are closed as far as possible.
			result = false;
			if (fileStream != null) {
				try {
					fileStream.close();
				} catch (Exception ex2) {
				}
			}
			if (reflectStream != null) {
				try {
					reflectStream.close();
				} catch (Exception ex2) {
				}
			}
		}

		return result;
	}

	public int getCellSize() {
		// A stored 0 means no cell size was set, so 10 is returned.
		return getObject().cellSize != 0 ? getObject().cellSize : 10;
	}

	public String getReflectionPath() {
		final Context context = ResourceUtil.getContext();
		File cacheDir = context.getCacheDir();
		File file = new File(cacheDir.getPath() + File.separator + "bitmaps" + File.separator + Integer.toString(getObject()._id) + ".reflect"
				+ ".png");
		// Returns null until saveViewBitmap has written the reflection for this _id, so callers
		// must handle a missing file.
		return file.exists() ? file.getAbsolutePath() : null;
	}
}
