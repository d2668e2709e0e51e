/*
 * Shows a short toast saying that no configuration is available, for use as a Runnable on the
 * activity.
 */
package fennevio.apps.widgets.ui;

import android.widget.Toast;

import fennevio.apps.widgets.R;

class ShowNoConfigMessage implements Runnable
{
    final FrameConfigureActivity activity;

    ShowNoConfigMessage(FrameConfigureActivity a)
    {
        activity = a;
    }

    @Override
    public void run()
    {
        Toast.makeText(activity, activity.getString(R.string.msg_no_config_available), Toast.LENGTH_SHORT).show();
    }
}
