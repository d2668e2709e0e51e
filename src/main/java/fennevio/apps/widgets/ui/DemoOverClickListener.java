/*
 * Handles the buttons of the trial-over dialog. The positive button opens the market page for the
 * key package, and any other button does nothing.
 */
package fennevio.apps.widgets.ui;

import android.content.DialogInterface;

import tiny.lib.misc.table.IntentUtil;

class DemoOverClickListener implements DialogInterface.OnClickListener
{
    final ScreensActivity activity;

    DemoOverClickListener(ScreensActivity a)
    {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (DialogInterface.BUTTON_POSITIVE == which)
        {
            IntentUtil.openMarketPage("fennevio.apps.widgets.key");
        }
    }
}
