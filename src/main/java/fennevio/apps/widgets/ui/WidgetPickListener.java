/*
 * Handles a pick from the activity's list of widget providers. The chosen provider gets a new
 * storage record of type AppWidget, and WidgetFactory builds a controller from it. The controller
 * then gets a newly allocated widget id bound to the provider. A widget that needs no setup goes
 * straight into the screen container at the activity's last touch point. Otherwise the controller
 * waits on the activity while the provider's configure screen runs.
 */
package fennevio.apps.widgets.ui;

import android.appwidget.AppWidgetProviderInfo;
import android.content.DialogInterface;
import android.graphics.Point;

import fennevio.apps.widgets.appwidget.host.WidgetHost;
import fennevio.apps.widgets.core.widget.WidgetFactory;
import fennevio.apps.widgets.core.widget.WidgetType;
import fennevio.apps.widgets.a.c.properties.WidgetController;
import fennevio.apps.widgets.a.c.properties.WidgetStorageAccess;
import fennevio.apps.widgets.db.WidgetDatabase;

class WidgetPickListener implements DialogInterface.OnClickListener
{
    final FrameConfigureActivity activity;

    WidgetPickListener(FrameConfigureActivity a)
    {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // which is the position of the tapped row and serves as an index into the provider list.
        AppWidgetProviderInfo widgetProvider = activity.widgetProviders.get(which);
        if (widgetProvider != null)
        {
            final WidgetDatabase db = WidgetDatabase.getInstance();
            final WidgetStorageAccess storage = db.storages.create();
            storage.setType(WidgetType.AppWidget);
            storage.save();

            // The casts below assume AppWidget storage yields a WidgetHost controller; any other
            // kind throws ClassCastException.
            final WidgetController controller = WidgetFactory.createWidget(storage);
            ((WidgetHost) controller).bindAppWidget(((WidgetHost) controller).allocateWidgetId(), widgetProvider);
            controller.load();

            if (controller.isConfigured())
            {
                // No configuration step needed, place the widget right away
                activity.screenContainer.addWidget(controller, storage.getId(), new Point(activity.touchX, activity.touchY), -1L);
            }
            else
            {
                activity.pendingWidget = controller;
                // The result returns to the activity under request code 65282.
                activity.startActivityForResult(controller.getConfigureIntent(), 65282);
            }
        }
    }
}
