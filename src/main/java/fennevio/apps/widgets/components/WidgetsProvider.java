/*
 * Android app-widget broadcast receiver that connects home-screen widget ids to cached
 * AppWidgetEntry records. Update requests are not drawn here; they are turned into WidgetsService
 * intents, one per id. Deletions remove the matching cache entries, and enabling starts a full
 * refresh. The static updateWidgets helper draws directly for callers that want to skip the
 * service: it renders RemoteViews from each entry and pushes them through AppWidgetManager.
 */
package fennevio.apps.widgets.components;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import fennevio.apps.widgets.Widgets;
import fennevio.apps.widgets.db.WidgetDatabase;
import fennevio.apps.widgets.db.cache.AppWidgetEntry;

import java.util.Arrays;

import tiny.lib.log.Log;
import tiny.lib.misc.table.ValueList;

public class WidgetsProvider extends AppWidgetProvider {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Initialization runs before super dispatches the broadcast to the onUpdate, onDeleted,
		// onEnabled and onDisabled callbacks below.
		Widgets.ensureInitialized(context);
		super.onReceive(context, intent);
	}

	/**
	 * Draws synchronously on the calling thread; a null manager is replaced by the context's
	 * instance.
	 */
	public static void updateWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

		if (appWidgetManager == null) {
			appWidgetManager = AppWidgetManager.getInstance(context);
		}

		// A null or empty id array means refresh every cached widget. Ids that have no cached
		// entry are skipped silently.
		if (appWidgetIds != null && appWidgetIds.length > 0) {
			for (int widgetId : appWidgetIds) {
				AppWidgetEntry entry = WidgetDatabase.getInstance().appWidgets.findByAppWidgetId(widgetId);
				if (entry != null) {
					RemoteViews views = entry.createRemoteViews(widgetId);
					appWidgetManager.updateAppWidget(widgetId, views);
				}
			}
		} else {
			ValueList<AppWidgetEntry> entries = WidgetDatabase.getInstance().appWidgets.values();
			for (AppWidgetEntry entry : entries) {
				// Here the id comes from the stored record, because no id list was given.
				RemoteViews views = entry.createRemoteViews(entry.getObject().appWidgetId);
				appWidgetManager.updateAppWidget(entry.getObject().appWidgetId, views);
			}
		}
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		Log.print("WidgetsProvider.delete: ids: ", Arrays.toString(appWidgetIds));
		// A widget id maps to the entry's database _id, and the delete is done by that _id, not by
		// the widget id.
		if (appWidgetIds != null && appWidgetIds.length > 0) {
			for (int widgetId : appWidgetIds) {
				AppWidgetEntry entry = WidgetDatabase.getInstance().appWidgets.findByAppWidgetId(widgetId);
				if (entry != null) {
					WidgetDatabase.getInstance().appWidgets.delete(entry.getObject()._id);
				}
			}
		}

		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
	}

	@Override
	public void onEnabled(Context context) {
		Log.debug("WidgetsProvider.onEnabled()");
		// The first widget of this provider triggers a redraw of all cached widgets through the
		// service.
		context.startService(WidgetsService.createActionIntent(WidgetsService.ACTION_UPDATE_WIDGETS));
		super.onEnabled(context);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

		Log.print("WidgetsProvider.update(): ids: ", Arrays.toString(appWidgetIds));
		// Each id gets its own start command, so three ids produce three ACTION_UPDATE_WIDGET
		// intents and three queued messages.
		if (appWidgetIds != null && appWidgetIds.length > 0) {
			for (int widgetId : appWidgetIds) {
				context.startService(WidgetsService.createUpdateIntent(widgetId));
			}
		}
	}
}
