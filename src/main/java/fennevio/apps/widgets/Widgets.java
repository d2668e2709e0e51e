/*
 * Application subclass. After the base onCreate, it starts WidgetsService with an
 * ACTION_UPDATE_WIDGETS intent. Its initialize step sets the log level to WARNING and, through
 * ResourceUtil, maps Factory to DefaultFactory and DatabaseConfig to WidgetsDbConfig.
 */
package fennevio.apps.widgets;

import fennevio.apps.widgets.components.WidgetsService;
import fennevio.apps.widgets.db.WidgetsDbConfig;

import tiny.lib.log.Log;
import tiny.lib.misc.BaseApplication;
import tiny.lib.misc.ResourceUtil;
import tiny.lib.misc.table.DefaultFactory;
import tiny.lib.misc.table.Factory;
import tiny.lib.sorm.DatabaseConfig;

public class Widgets extends BaseApplication
{

	@Override
	public void onCreate()
	{
		super.onCreate();
		startService( WidgetsService.createActionIntent( "ACTION_UPDATE_WIDGETS" ) );
	}

	@Override
	protected void initialize()
	{
		super.initialize();
		
		Log.setLevel( Log.WARNING );

		ResourceUtil.registerImplementation( Factory.class, DefaultFactory.class );
		ResourceUtil.registerImplementation( DatabaseConfig.class, WidgetsDbConfig.class );
	}
	
}
