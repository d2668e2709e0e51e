/*
 * UI-thread step of a preview load, posted by LoadPreviewTask. It shows the decoded file at the
 * fragment's previewPath, or the shared placeholder when that path is null, then hides the loading
 * frame and shows the preview.
 */
package fennevio.apps.widgets.ui.fragments;

import android.view.View;

import tiny.lib.misc.table.BitmapUtils;

class ApplyPreviewTask implements Runnable
{
	final LoadPreviewTask task;

	ApplyPreviewTask(LoadPreviewTask task)
	{
		this.task = task;
	}

	@Override
	public void run()
	{
		if (task.fragment.previewPath != null)
			task.fragment.screenPreview.setImageBitmap(BitmapUtils.decodeFile(task.fragment.previewPath));
		else
			task.fragment.screenPreview.setImageDrawable(ScreenFragment.placeholderDrawable);
		
		task.fragment.screenPreview.setVisibility(View.VISIBLE);
		
		if(task.fragment.screenPreview.getDrawable() != null)
			task.fragment.screenPreview.getDrawable().setCallback(null);
		
		task.fragment.loadingFrame.setVisibility(View.GONE);
	}
}
