/*
 * Background step of a preview load. It stores the frame's reflection path on the fragment, builds
 * the shared placeholder if one is needed, then posts ApplyPreviewTask to the UI thread to show
 * the result.
 */
package fennevio.apps.widgets.ui.fragments;

import fennevio.apps.widgets.R;
import fennevio.apps.widgets.render.BitmapEffects;
import fennevio.apps.widgets.db.cache.WidgetsFrameEntry;

import tiny.lib.misc.ResourceUtil;

class LoadPreviewTask implements Runnable
{
	final ScreenFragment fragment;
	final WidgetsFrameEntry frame;

	LoadPreviewTask(ScreenFragment fragment, WidgetsFrameEntry frame)
	{
		this.fragment = fragment;
		this.frame = frame;
	}

	@Override
	public void run()
	{
		fragment.previewPath = frame.getReflectionPath();

		// The placeholder is built only when this frame has no path and no earlier task has cached
		// one.
		if (fragment.previewPath == null && ScreenFragment.placeholderDrawable == null)
        {
        	ScreenFragment.placeholderDrawable = BitmapEffects.generateReflectionBitmap(null, 6, 4, true, 2, ResourceUtil.getResources().getColor(R.color.ics_default), 120);
        }
		
		ResourceUtil.runOnUiThread(new ApplyPreviewTask(this));
	}
}
