/*
 * Runnable that WidgetHost posts to the UI thread to apply new RemoteViews to the host's widget
 * view.
 */
package fennevio.apps.widgets.appwidget.host;

import android.widget.RemoteViews;

class UpdateViewTask implements Runnable
{

	final WidgetHost	host;
	final RemoteViews	views;

	UpdateViewTask( WidgetHost host, RemoteViews views )
	{
		this.host = host;
		this.views = views;
	}

	@Override
	public void run()
	{
		host.widgetView.updateAppWidget( views );
	}

}
