/*
 * Runnable that WidgetHost posts to the UI thread to pass a view data change on to its widget
 * view.
 */
package fennevio.apps.widgets.appwidget.host;

class WidgetResizeTask implements Runnable
{

	final WidgetHost	host;
	final int			index;

	WidgetResizeTask( WidgetHost host, int index )
	{
		this.host = host;
		this.index = index;
	}

	@Override
	public void run()
	{
		host.widgetView.viewDataChanged( index );
	}

}
