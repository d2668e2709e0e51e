package tiny.lib.misc;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Base of the app's Application: on the first start of the process, by onCreate or by a component
 * that runs first (ensureInitialized), it hands the context to ResourceUtil, tracks the activity in
 * front and calls initialize() once.
 */
public class BaseApplication extends Application
{
	private static BaseApplication initialized;

	@Override
	public void onCreate()
	{
		super.onCreate();
		initialize(this);
	}

	public static void ensureInitialized(Context context)
	{
		initialize((BaseApplication) context.getApplicationContext());
	}

	private static synchronized void initialize(BaseApplication application)
	{
		if (initialized != application)
		{
			initialized = application;
			ResourceUtil.context = application;
			application.registerActivityLifecycleCallbacks(new ActivityTracker());
			application.initialize();
		}
	}

	/**
	 * Registers what the app supplies; subclasses call super first.
	 */
	protected void initialize()
	{
	}

	/**
	 * Keeps the activity last created or resumed as the one in front, until it is destroyed.
	 */
	private static class ActivityTracker implements ActivityLifecycleCallbacks
	{
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState)
		{
			ResourceUtil.currentActivity = activity;
		}

		@Override
		public void onActivityStarted(Activity activity)
		{
		}

		@Override
		public void onActivityResumed(Activity activity)
		{
			ResourceUtil.currentActivity = activity;
		}

		@Override
		public void onActivityPaused(Activity activity)
		{
		}

		@Override
		public void onActivityStopped(Activity activity)
		{
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState)
		{
		}

		@Override
		public void onActivityDestroyed(Activity activity)
		{
			if (ResourceUtil.currentActivity == activity)
			{
				ResourceUtil.currentActivity = null;
			}
		}
	}
}
