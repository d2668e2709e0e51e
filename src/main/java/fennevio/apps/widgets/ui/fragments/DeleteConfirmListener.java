/*
 * Click handler for the delete confirmation dialog. Only the positive button runs
 * ScreenFragment.deleteFrame, and any other button does nothing.
 */
package fennevio.apps.widgets.ui.fragments;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener
{
	final ScreenFragment fragment;

	DeleteConfirmListener(ScreenFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if (DialogInterface.BUTTON_POSITIVE == which)
			fragment.deleteFrame();
	}
}
