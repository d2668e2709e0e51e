/*
 * Creates a new screen (frame) after the user confirms the name dialog. It stores the frame in the
 * database, adds a tab for it to the activity's pager and hides the empty-screen placeholder.
 */
package fennevio.apps.widgets.ui;

import android.content.DialogInterface;
import android.view.View;

import fennevio.apps.widgets.R;
import fennevio.apps.widgets.db.WidgetDatabase;
import fennevio.apps.widgets.db.cache.WidgetsFrameEntry;
import fennevio.apps.widgets.ui.fragments.ScreenFragment;

import tiny.lib.misc.app.InputDialogListener;
import android.text.TextUtils;

class NewScreenListener implements InputDialogListener
{
    final ScreensActivity activity;

    NewScreenListener(ScreensActivity a)
    {
        activity = a;
    }

    @Override
    public void onNameEntered(DialogInterface dialog, int which, String name)
    {
        if (DialogInterface.BUTTON_POSITIVE == which)
        {
            // The frame row is created before the name is known, so its id can serve in a default
            // name.
            final WidgetsFrameEntry frame = WidgetDatabase.getInstance().frames.create();

            if (!TextUtils.isEmpty(name))
            {
                frame.getObject().frameName = name;
                frame.getObject().cellSize = 10;
                frame.persist();
            }
            else
            {
                // A blank name becomes the panel string plus the id; with "Panel" and id 4 this
                // gives "Panel 4".
                frame.getObject().frameName = String.format("%s %d", activity.getString(R.string.panel), frame.getObject()._id);
                frame.persist();
            }

            // The new tab gets the activity's current mode, so in add-widget mode the new screen
            // can be picked too.
            activity.pagerAdapter.addTab(ScreenFragment.class, ScreenFragment.createArguments(activity.mode, frame.getObject()._id), frame
                    .getObject().frameName);
            activity.viewPager.setCurrentItem(activity.pagerAdapter.getCount());
            activity.emptyScreen.setVisibility(View.GONE);
        }
    }
}
