/*
 * Static accessors over one preference store named widgets: a dp conversion, the first-run time, a
 * per-process start counter, a border flag, and trial and license checks. The single instance is
 * built when the class loads, from ResourceUtil.getContext().
 */
package fennevio.apps.widgets.render;

import android.content.Context;

import fennevio.apps.widgets.R;
import fennevio.apps.widgets.WidgetConstants;

import tiny.lib.misc.ResourceUtil;
import tiny.lib.misc.table.PreferenceStore;
import tiny.lib.misc.licensing.LicenseHelper;

public class WidgetPrefs extends PreferenceStore
{

	public static int dpToPx( int dp )
	{
		// Rounds up: 3 dp at density 1.5 gives 4.5, which becomes 5 px.
		return (int) Math.ceil( ( ResourceUtil.getResources().getDisplayMetrics().density * dp ) );
	}

	private static final WidgetPrefs	instance		= new WidgetPrefs( ResourceUtil.getContext() );

	private static Integer				startCount;

	private static Boolean				licensed;

	protected WidgetPrefs( Context context )
	{
		super( context );
	}

	@Override
	public String getPreferencesName()
	{
		return "widgets";
	}

	public static long getFirstRunTime()
	{
		long time = instance.getLong( R.string.cfg_f_run_time, R.integer.def_zero );
		// Zero means unset, so the first call stores the current time.
		if ( 0 == time )
		{
			time = System.currentTimeMillis();
			instance.putLong( R.string.cfg_f_run_time, time );
		}
		return time;
	}

	public static int getStartCount()
	{
		if ( startCount != null )
		{
			return startCount;
		}

		// Read and incremented once per process. If 2 is stored, this returns 2 and saves 3, and
		// later calls return the cached 2.
		startCount = instance.getInt( R.string.cfg_start_counts, R.integer.def_zero );
		instance.putInt( R.string.cfg_start_counts, startCount + 1 );

		return startCount;
	}

	public static boolean getShowBorders()
	{
		return instance.getBoolean( R.string.cfg_show_borders, R.bool.def_true );
	}

	public static void setShowBorders( boolean value )
	{
		instance.putBoolean( R.string.cfg_show_borders, value );
	}

	public static boolean isTrialExpired()
	{
		final long firstRunTime = getFirstRunTime();
		final long now = System.currentTimeMillis();
		// Expired when the clock is behind the first run, or when strictly more than seven days
		// have passed.
		return ( now < firstRunTime ) || ( now - firstRunTime > WidgetConstants.trialPeriod );
	}

	public static boolean checkLicense()
	{
		if ( LicenseHelper.isLicensed() )
		{
			setLicensed( true );
		}
		else
		{
			setLicensed( false );
		}

		return licensed;
	}

	private static synchronized void setLicensed( boolean value )
	{
		if ( ( licensed != null ) && ( licensed != value ) )
		{
		}

		licensed = value;
	}

	public static boolean isWithinStartLimit()
	{
		// True when the counted start is 0, 1 or 2.
		return getStartCount() < 3;
	}

}
