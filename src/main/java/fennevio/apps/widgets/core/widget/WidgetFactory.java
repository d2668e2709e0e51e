/*
 * Dispatches widget creation and deletion on the stored widget type. Only AppWidget is handled,
 * and any other type throws a RuntimeException.
 */
package fennevio.apps.widgets.core.widget;

import fennevio.apps.widgets.appwidget.host.AppWidgetsHolder;
import fennevio.apps.widgets.a.c.properties.WidgetController;
import fennevio.apps.widgets.a.c.properties.WidgetStorageAccess;
import fennevio.apps.widgets.db.WidgetDatabase;
import tiny.lib.log.Log;

public final class WidgetFactory {

	public static void deleteWidget (WidgetStorageAccess widgetStorage) {
		Log.debug("WidgetFactory deleting widget: %s", widgetStorage);
		switch (widgetStorage.getType()) {
		case AppWidget: {
			// The holder drops its widget before the stored record is deleted by id.
			AppWidgetsHolder.getInstance().removeWidget(widgetStorage);
			WidgetDatabase.getInstance().storages.delete(widgetStorage.getId());
			break;
		}
		default:
			throw new RuntimeException("Invalid widget type given!");
		}
	}

	public static WidgetController createWidget (WidgetStorageAccess access) {
		switch (access.getType()) {
		case AppWidget: {
			// The holder returns an existing or new controller, which is then tied to this storage
			// access.
			final WidgetController wh = AppWidgetsHolder.getInstance().getOrCreateWidget(access);
			wh.setStorage(access);
			return wh;
		}
		default:
			throw new RuntimeException("Invalid widget type given!");
		}
	}

}
