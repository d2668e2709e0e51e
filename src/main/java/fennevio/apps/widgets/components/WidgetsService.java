/*
 * Service that turns update intents into handler messages and redraws app widgets from the cached
 * AppWidgetEntry records. handleCommand maps an action to a message. The handler created in
 * onCreate, with this service as its callback, then routes each message to handleMessage. A full
 * update fans out into one per-widget message for each cached entry, so all drawing goes through
 * updateWidget. The service enters the foreground on its first command and stays sticky.
 */
package fennevio.apps.widgets.components;

import android.app.Notification;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import fennevio.apps.widgets.db.WidgetDatabase;
import fennevio.apps.widgets.db.cache.AppWidgetEntry;
import fennevio.apps.widgets.render.WidgetPrefs;

import tiny.lib.log.Log;
import tiny.lib.misc.app.BaseService;
import tiny.lib.misc.table.BackgroundExecutor;
import tiny.lib.misc.table.IntentUtil;
import tiny.lib.misc.table.ValueList;

public class WidgetsService extends BaseService implements Handler.Callback {
	/**
	 * Package-private so WidgetsProvider can pass this action to createActionIntent.
	 */
	static final String ACTION_UPDATE_WIDGETS = "ACTION_UPDATE_WIDGETS";
	static final String ACTION_UPDATE_WIDGET = "ACTION_UPDATE_WIDGET";

	/**
	 * Also used as the foreground notification id, which must be non-zero for startForeground.
	 */
	private static final int MSG_UPDATE_ALL_WIDGETS = 0xFF01;
	private static final int MSG_UPDATE_WIDGET = 0xFF02;

	private static final String EXTRA_APP_WIDGET_ID = "app_widget_id";
	/**
	 * createUpdateIntent never puts this extra, so its intents read the 0 default and get a full
	 * redraw.
	 */
	private static final String EXTRA_DATA_VIEW_ID = "EXTRA_DATA_VIEW_ID";

	// Shared Handler
	private Handler handler;

	private Notification notification;

	public static Intent createActionIntent(String action) {
		Intent intent = IntentUtil.createIntent(WidgetsService.class);
		intent.setAction(action);
		return intent;
	}
	
	/**
	 * The intent carries the home-screen widget id, not the database _id.
	 */
	public static Intent createUpdateIntent(int appWidgetId) {
		Intent intent = createActionIntent(ACTION_UPDATE_WIDGET);
		intent.putExtra(EXTRA_APP_WIDGET_ID, appWidgetId);
		return intent;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The handler is created before any command arrives, because handleCommand posts to it.
		handler = BackgroundExecutor.createHandler("WidgetsService", this);
	}

	@Override
	public int handleCommand(Intent intent, int flags, int startId) {

		Log.debug("WidgetsService.handleCommand(%s)", intent);
		
		WidgetPrefs.checkLicense();
		
		// Runs before any message is posted, so the first command of any kind promotes the
		// service.
		ensureForeground();

		// A null intent is possible with START_STICKY, because the system restarts a killed
		// service without one; it then posts nothing.
		if (intent != null) {
			if (ACTION_UPDATE_WIDGETS.equals(intent.getAction())) {
				handler.obtainMessage(MSG_UPDATE_ALL_WIDGETS).sendToTarget();
			} else if (ACTION_UPDATE_WIDGET.equals(intent.getAction())) {
				handler.obtainMessage(MSG_UPDATE_WIDGET,
									  intent.getIntExtra(EXTRA_APP_WIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID),
									  intent.getIntExtra(EXTRA_DATA_VIEW_ID, 0)).sendToTarget();
			}
		}

		return START_STICKY;
	}

	private void updateWidget(final int appWidgetId, final int viewId) {
		
		// INVALID_APPWIDGET_ID is also the value used when the extra is missing.
		if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			return;
		}
		
		Log.debug("WidgetsService: update: %d, %d", appWidgetId, viewId);
		
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
		
		AppWidgetEntry entry = WidgetDatabase.getInstance().appWidgets.findByAppWidgetId(appWidgetId);
		if (entry != null) {
			// A non-zero view id only signals that a collection view's data changed; 0 rebuilds
			// the whole widget from its frame.
			if (viewId != 0) {
				appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, viewId);
			} else {
				RemoteViews views = entry.createRemoteViews(appWidgetId);
				appWidgetManager.updateAppWidget(entry.getObject().appWidgetId, views);
			}
		}
	}
	
	private void updateAllWidgets() {

		ValueList<AppWidgetEntry> entries = WidgetDatabase.getInstance().appWidgets.values();
		for (AppWidgetEntry entry : entries) {
			// Every entry is queued as its own message instead of being drawn in the loop, so
			// single and full updates share one path.
			handler.obtainMessage(MSG_UPDATE_WIDGET, entry.getObject().appWidgetId, 0).sendToTarget();
		}
	}

	private void ensureForeground() {
		// The notification is created once per service instance, so later commands skip
		// startForeground.
		if (notification == null) {
			notification = new Notification();
			startForeground(MSG_UPDATE_ALL_WIDGETS, notification);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		Log.trace("WidgetsService.handleMessage() msg: %s", msg);
		switch (msg.what) {
		case MSG_UPDATE_ALL_WIDGETS:
			updateAllWidgets();
			break;
		case MSG_UPDATE_WIDGET:
			updateWidget(msg.arg1, msg.arg2);
			break;
		}
		return false;
	}
}
