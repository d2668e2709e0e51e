/*
 * Tests WidgetPrefs' trial clock, its licence check and its per-process start counter through the
 * "widgets" preferences, writing to that file directly to fake earlier runs. Before each test,
 * NewProcess points WidgetPrefs at the current Application and clears its start count.
 */
package fennevio.apps.widgets.render;

import static org.junit.Assert.*;

import android.content.SharedPreferences;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fennevio.apps.widgets.NewProcess;
import fennevio.apps.widgets.R;


@RunWith(RobolectricTestRunner.class)
public class WidgetPrefsTest
{
	private static final long DAY = 24L * 60 * 60 * 1000;

	private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("widgets", 0);

	@Before
	public void newProcess()
	{
		NewProcess.start();
	}

	private static String key(int res)
	{
		return RuntimeEnvironment.getApplication().getString(res);
	}

	/** Plays the host's clock: the first run was at now + offset. */
	private void firstRunAt(long offset)
	{
		prefs.edit().putLong(key(R.string.cfg_f_run_time), System.currentTimeMillis() + offset).commit();
	}

	@Test
	public void trialRunsSevenDaysFromTheFirstRunAndLicenceIsRefused()
	{
		// The first call finds no stored time, so it stores the current time, and later calls
		// return that same value.
		long first = WidgetPrefs.getFirstRunTime();
		assertTrue(Math.abs(System.currentTimeMillis() - first) < 5000);
		assertFalse(WidgetPrefs.isTrialExpired());
		assertEquals(first, WidgetPrefs.getFirstRunTime());
		assertEquals(first, prefs.getLong(key(R.string.cfg_f_run_time), 0));
		assertFalse(WidgetPrefs.checkLicense());

		// A first run eight days ago is past the seven-day trial.
		firstRunAt(-8 * DAY);
		assertTrue(WidgetPrefs.isTrialExpired());
		// A first run stored a day in the future also counts as expired.
		firstRunAt(DAY);
		assertTrue(WidgetPrefs.isTrialExpired());
	}

	@Test
	public void startsAreCountedOncePerProcess() throws Exception
	{
		// With 2 starts stored, the first check in this process counts up to 3 and is within the
		// limit; the second check in the same process does not count again.
		prefs.edit().putInt(key(R.string.cfg_start_counts), 2).commit();
		assertTrue(WidgetPrefs.isWithinStartLimit());
		assertTrue(WidgetPrefs.isWithinStartLimit());
		assertEquals(3, prefs.getInt(key(R.string.cfg_start_counts), -1));
		newProcess();
		// The fresh process counts up to 4, which is past the limit.
		assertFalse(WidgetPrefs.isWithinStartLimit());
		assertEquals(4, prefs.getInt(key(R.string.cfg_start_counts), -1));
	}
}
