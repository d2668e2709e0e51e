/*
 * Hides the activity's loading frame once the grid reports its state, whether loading succeeded or
 * failed.
 */
package fennevio.apps.widgets.ui;

import android.view.View;

import fennevio.apps.widgets.ui.grid.GridStateListener;

class LoadingFrameHider implements GridStateListener
{
    final FrameConfigureActivity activity;

    LoadingFrameHider(FrameConfigureActivity act)
    {
        activity = act;
    }

    @Override
    public void onSuccess()
    {
        activity.loadingFrame.setVisibility(View.GONE);
    }

    @Override
    public void onFailure()
    {
        activity.loadingFrame.setVisibility(View.GONE);
    }
}
