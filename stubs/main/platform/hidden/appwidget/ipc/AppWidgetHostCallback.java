package platform.hidden.appwidget.ipc;

import android.appwidget.AppWidgetProviderInfo;
import android.widget.RemoteViews;

/**
 * Stand-in for the platform's hidden app widget host callback: what the app widget service
 * calls on a listening host.
 */
public interface AppWidgetHostCallback
{
	void updateAppWidget(int appWidgetId, RemoteViews views);

	void providerChanged(int appWidgetId, AppWidgetProviderInfo info);

	void providersChanged();

	void viewDataChanged(int appWidgetId, int viewId);
}
