/*
 * Holds the one AppWidgetsHolder, built when this class first loads.
 */
package fennevio.apps.widgets.appwidget.host;

public final class AppWidgetsHolderInstance
{
	protected static final AppWidgetsHolder	holder = new AppWidgetsHolder();

	protected AppWidgetsHolderInstance()
	{
	}
}
