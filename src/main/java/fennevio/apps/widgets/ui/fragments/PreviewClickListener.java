/*
 * Handles taps on a screen preview by first hiding any tooltip. In Default mode it opens
 * FrameConfigureActivity for the frame, and in AddWidget mode it reports the frame to the hosting
 * ScreensActivity.
 */
package fennevio.apps.widgets.ui.fragments;

import android.view.View;

import fennevio.apps.widgets.ui.FrameConfigureActivity;
import fennevio.apps.widgets.ui.ScreenMode;
import fennevio.apps.widgets.ui.ScreensActivity;

class PreviewClickListener implements View.OnClickListener
{
	final ScreenFragment fragment;

	PreviewClickListener(ScreenFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view)
	{
		fragment.tooltipView.hideTooltip();
		
		// Taps on other views, or in other modes, only hide the tooltip.
		if (fragment.screenPreview == view)
			if (fragment.frameMode == ScreenMode.Default.ordinal())
				fragment.startActivityForResult(
						FrameConfigureActivity.createIntent(fragment.frame.getObject()._id), 65281);
			else if (fragment.frameMode == ScreenMode.AddWidget.ordinal())
				((ScreensActivity) fragment.getActivity()).onFrameSelected(fragment.frame);
	}
}
