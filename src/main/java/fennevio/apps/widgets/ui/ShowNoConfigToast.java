/*
 * Shows a short toast on the activity saying that no configuration is available, whenever it is
 * run.
 */
package fennevio.apps.widgets.ui;

import android.widget.Toast;

import fennevio.apps.widgets.R;

class ShowNoConfigToast implements Runnable
{
    final FrameConfigureActivity activity;

    ShowNoConfigToast(FrameConfigureActivity a)
    {
        activity = a;
    }

    @Override
    public void run()
    {
        Toast.makeText(activity, activity.getString(R.string.msg_no_config_available), Toast.LENGTH_SHORT).show();
    }
}
