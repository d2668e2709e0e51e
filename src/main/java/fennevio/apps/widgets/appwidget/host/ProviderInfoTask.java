/*
 * Runnable that WidgetHost posts to the UI thread to reset the host's widget view with new
 * provider info.
 */
package fennevio.apps.widgets.appwidget.host;

import android.appwidget.AppWidgetProviderInfo;

class ProviderInfoTask implements Runnable
{

	final WidgetHost				host;
	final AppWidgetProviderInfo	info;

	ProviderInfoTask( WidgetHost host, AppWidgetProviderInfo info )
	{
		this.host = host;
		this.info = info;
	}

	@Override
	public void run()
	{
		host.widgetView.resetAppWidget( info );
	}

}
