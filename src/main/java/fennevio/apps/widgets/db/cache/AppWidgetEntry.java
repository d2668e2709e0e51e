/*
 * Cached wrapper for one RawAppWidget record that builds the RemoteViews shown for it. It resolves
 * the record's frameId in the frames cache and converts that frame for the given widget id. If no
 * frame is found, it falls back to a placeholder layout that opens ScreensActivity when tapped.
 */
package fennevio.apps.widgets.db.cache;

import android.app.PendingIntent;
import android.widget.RemoteViews;

import fennevio.apps.widgets.R;
import fennevio.apps.widgets.db.WidgetDatabase;
import fennevio.apps.widgets.db.raw.RawAppWidget;
import fennevio.apps.widgets.appwidget.host.RemoteViewsRefHelper;
import fennevio.apps.widgets.core.widget.WidgetUtils;
import fennevio.apps.widgets.ui.ScreensActivity;

import tiny.lib.log.Log;
import tiny.lib.misc.ResourceUtil;
import tiny.lib.sorm.PersistentDbObject;

public class AppWidgetEntry extends DbEntry<RawAppWidget> {

	public AppWidgetEntry(PersistentDbObject obj) {
		super(obj);
	}

	public AppWidgetEntry() {
		super();
	}
	
	public void persist() {
		getObject().save();
	}

	/**
	 * The widget id passed in, not the stored one, is used for rendering and for the click intent.
	 * synchronized serialises builds on this entry.
	 */
	public synchronized RemoteViews createRemoteViews(int _appWidgetId) {
		Log.trace("AppWidget.draw(): id: %s", _appWidgetId);
		RemoteViews result = null;
		WidgetsFrameEntry frame = WidgetDatabase.getInstance().frames.get(getObject().frameId);
		if (frame != null) {
			result = WidgetUtils.toRemoteViews(frame, _appWidgetId);
			// The helper wraps the converted views and reorders their actions before they are
			// returned.
			final RemoteViewsRefHelper tapHelper = new RemoteViewsRefHelper(result);
			tapHelper.reorderActions();
		} else {
			// Invalid entry, show empty.
			result = new RemoteViews(ResourceUtil.getPackageName(), R.layout.widget_invalid_empty);
			// The placeholder's click target is the widget_empty_area view of the
			// widget_invalid_empty layout.
			PendingIntent pendingIntent = ScreensActivity.createPendingIntent(_appWidgetId);
			result.setOnClickPendingIntent(R.id.widget_empty_area, pendingIntent);
		}
		return result;
	}
}
