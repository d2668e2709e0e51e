/*
 * Stores one listener callback, with its kind and arguments, so that WidgetHost can replay it once
 * a listener exists. Each factory sets only the fields its kind reads, plus the host.
 */
package fennevio.apps.widgets.appwidget.host;

import android.appwidget.AppWidgetProviderInfo;
import android.widget.RemoteViews;

import tiny.lib.log.Log;

/**
 * An update to the widget host that is kept until a listener is set.
 */
class PendingUpdate
{
	static final int		KIND_VIEWS		= 0;
	static final int		KIND_DATA		= 1;
	static final int		KIND_PROVIDER	= 2;

	int						kind;
	RemoteViews				views;
	int						dataIndex;
	WidgetHost				host;
	AppWidgetProviderInfo	info;

	/**
	 * Private, so instances come only from the factories and always have a kind.
	 */
	private PendingUpdate()
	{};

	static PendingUpdate ofProviderInfo( WidgetHost host, AppWidgetProviderInfo info )
	{
		PendingUpdate update = new PendingUpdate();
		update.kind = KIND_PROVIDER;
		update.info = info;
		update.host = host;
		return update;
	}

	static PendingUpdate ofDataIndex( WidgetHost host, int dataIndex )
	{
		PendingUpdate update = new PendingUpdate();
		update.kind = KIND_DATA;
		update.dataIndex = dataIndex;
		update.host = host;
		return update;
	}

	/**
	 * Switches on kind and calls the matching WidgetListener method with the stored host; an
	 * unknown kind calls nothing.
	 */
	public void perform( WidgetListener listener )
	{
		Log.debug( "AppWidget: PendingUpdate: performing, kind = %d", kind );
		switch ( kind )
		{
		case KIND_VIEWS:
			listener.onViewUpdated( host, views );
			break;
		case KIND_DATA:
			listener.onViewDataChanged( host, dataIndex );
			break;
		case KIND_PROVIDER:
			listener.onProviderChanged( host, info );
			break;
		}
	}
}
