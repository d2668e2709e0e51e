/*
 * Finishes a frame save once the grid reports success or failure. It clears the activity's saving
 * flag, hides the saving overlay and, if asked, closes the activity.
 */
package fennevio.apps.widgets.ui;

import android.view.View;

import fennevio.apps.widgets.components.WidgetsService;
import fennevio.apps.widgets.ui.grid.GridStateListener;

class SaveFrameCallback implements GridStateListener
{
    final FrameConfigureActivity activity;
    final boolean finishOnSave;

    SaveFrameCallback(FrameConfigureActivity act, boolean finishOnSave)
    {
        activity = act;
        this.finishOnSave = finishOnSave;
    }

    @Override
    public void onSuccess()
    {
        // The flag is cleared under the activity's monitor in both outcomes, so another save can
        // start.
        synchronized (activity)
        {
            activity.isSaving = false;
        }
        // Only a successful save asks the service to update widgets. Either path closes the
        // activity when finishOnSave is set.
        activity.startService(WidgetsService.createActionIntent("ACTION_UPDATE_WIDGETS"));
        activity.savingFrame.setVisibility(View.GONE);
        if (finishOnSave) activity.finish();
    }

    @Override
    public void onFailure()
    {
        synchronized (activity)
        {
            activity.isSaving = false;
        }
        activity.savingFrame.setVisibility(View.GONE);
        if (finishOnSave) activity.finish();
    }
}
