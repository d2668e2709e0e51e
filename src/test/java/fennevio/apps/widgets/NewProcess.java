package fennevio.apps.widgets;

import android.util.SparseArray;
import android.util.SparseIntArray;

import fennevio.apps.widgets.appwidget.host.AppWidgetsHolder;
import fennevio.apps.widgets.render.WidgetPrefs;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays a new app process. Robolectric gives each test a new Application and data dir but keeps
 * the statics of earlier tests: WidgetPrefs' store and start count, and AppWidgetsHolder's hosts.
 */
public final class NewProcess
{
	public static void start()
	{
		ReflectionHelpers.setField(ReflectionHelpers.getStaticField(WidgetPrefs.class, "instance"), "context", RuntimeEnvironment.getApplication());
		ReflectionHelpers.setStaticField(WidgetPrefs.class, "startCount", null);
		((SparseArray<?>) ReflectionHelpers.getField(AppWidgetsHolder.getInstance(), "widgets")).clear();
		((SparseIntArray) ReflectionHelpers.getField(AppWidgetsHolder.getInstance(), "hostIds")).clear();
	}
}
