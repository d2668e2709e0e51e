package tiny.lib.misc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import tiny.lib.misc.table.DefaultFactory;
import tiny.lib.misc.table.Factory;

/**
 * Process-wide access to the application context, set by BaseApplication, and to the classes the
 * app registers for library interfaces.
 */
public final class ResourceUtil
{
	static volatile Context context;

	static volatile Activity currentActivity;

	private static final HashMap<Class, Class> implementations = new HashMap<Class, Class>();

	public static synchronized void registerImplementation(Class api, Class implementation)
	{
		implementations.put(api, implementation);
	}

	/**
	 * A new instance of the class registered for api, made by the registered Factory.
	 */
	public static synchronized <T> T getImplementation(Class<T> api)
	{
		Factory factory = new DefaultFactory().create((Class<Factory>) implementations.get(Factory.class));
		return factory.create((Class<T>) implementations.get(api));
	}

	public static Context getContext()
	{
		return context;
	}

	public static String getPackageName()
	{
		return context.getPackageName();
	}

	public static Resources getResources()
	{
		return context.getResources();
	}

	public static String getString(int id)
	{
		return context.getString(id);
	}

	public static void startService(Intent intent)
	{
		context.startService(intent);
	}

	public static void runOnUiThread(Runnable task)
	{
		new Handler(Looper.getMainLooper()).post(task);
	}

	/**
	 * The activity in front, or null when there is none.
	 */
	public static Activity getCurrentActivity()
	{
		return currentActivity;
	}
}
