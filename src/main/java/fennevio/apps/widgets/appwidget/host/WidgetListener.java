/*
 * Receives a hosted widget's changes from WidgetHost or PendingUpdate.perform, always together
 * with the host that changed.
 */
package fennevio.apps.widgets.appwidget.host;

import android.appwidget.AppWidgetProviderInfo;
import android.widget.RemoteViews;

/**
 * Callbacks for updates of a hosted widget.
 */
public interface WidgetListener
{

	public void onViewDataChanged( WidgetHost host, int viewId );

	public void onProviderChanged( WidgetHost host, AppWidgetProviderInfo info );

	public void onViewUpdated( WidgetHost host, RemoteViews views );

}
