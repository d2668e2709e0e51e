/*
 * Talks to the system app widget service directly through its binder. A lazily created singleton
 * fetches the binder from ServiceManager by reflection and wraps it in the service interface. Each
 * wrapper then picks the call signature that matches the running SDK level. Remote failures are
 * logged and turned into a fallback value instead of an exception, so callers must check for -1,
 * null or an empty array.
 */
package fennevio.apps.widgets.appwidget.host;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.RemoteViews;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import platform.hidden.appwidget.ipc.AppWidgetHostCallback;
import platform.hidden.appwidget.ipc.AppWidgetServiceInterface;
import platform.hidden.appwidget.ipc.AppWidgetServiceStub;
import tiny.lib.log.Log;
import tiny.lib.misc.ResourceUtil;

/**
 * Helper class to get in touch with the app widget service "hidden" methods.
 */
public class AppWidgetService
{
	private static AppWidgetService instance;

	/**
	 * Set once in the constructor, and every instance method forwards to it.
	 */
	private final AppWidgetServiceInterface service;

	private AppWidgetService()
	{
		synchronized (AppWidgetService.class)
		{
			try
			{
				// ServiceManager is not public API, so getService is looked up by name and called
				// statically with the name from Context.APPWIDGET_SERVICE.
				Method getService = Class.forName("android.os.ServiceManager").getDeclaredMethod("getService", String.class);
				getService.setAccessible(true);
				IBinder binder = (IBinder) getService.invoke(null, Context.APPWIDGET_SERVICE);
				service = AppWidgetServiceStub.asInterface(binder);
			}
			catch (Exception e)
			{
				// Unlike the other methods, a failure here propagates, so getInstance throws
				// instead of returning an instance without a service.
				throw new RuntimeException("AppWidgetService initService", e);
			}
		}
	}

	/**
	 * Double-checked creation: the unlocked check avoids locking once the instance exists, and the
	 * second check inside the lock keeps two threads from both constructing it.
	 */
	public static AppWidgetService getInstance()
	{
		if (instance == null)
			synchronized (AppWidgetService.class)
			{
				if (instance == null)
					instance = new AppWidgetService();
			}

		return instance;

	}

	/**
	 * Builds an ACTION_APPWIDGET_PICK intent for the given id, with the custom info and custom
	 * extras lists attached empty so no custom entries are added.
	 */
	public static Intent createPickIntent(int appWidgetId)
	{
		Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
		pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

		ArrayList<AppWidgetProviderInfo> customInfo = new ArrayList<AppWidgetProviderInfo>();
		pickIntent.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_INFO, customInfo);
		ArrayList<Bundle> customExtras = new ArrayList<Bundle>();
		pickIntent.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_EXTRAS, customExtras);
		return pickIntent;
	}

	public int allocateAppWidgetId(String callingPackage, int hostId)
	{
		try
		{
			// Only releases from Jelly Bean MR2 up to, but not including, Lollipop take the form
			// with a trailing 0. For example, SDK 19 takes the first branch, and SDK 21 goes back
			// to the two-argument form.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
				return service.allocateAppWidgetId(callingPackage, hostId, 0);
			else
				return service.allocateAppWidgetId(callingPackage, hostId);
		}
		catch (Exception e)
		{
			Log.error("AppWidgetService", e);
		}

		// -1 tells the caller that allocation failed.
		return -1;
	}

	public void bindAppWidget(int appWidgetId, ComponentName provider)
	{
		try
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
				service.bindAppWidgetId(appWidgetId, provider, 0);
			else
				service.bindAppWidgetId(appWidgetId, provider);
		}
		catch (Exception e)
		{
			Log.error("AppWidgetService", e);
		}
	}

	public void deleteAppWidgetId(int appWidgetId)
	{
		try
		{
			// Unlike allocate and bind, this call and those after it keep the extra 0 argument on
			// every release from Jelly Bean MR2 upward, Lollipop included.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
				service.deleteAppWidgetId(appWidgetId, 0);
			else
				service.deleteAppWidgetId(appWidgetId);
		}
		catch (Exception e)
		{
			Log.error("AppWidgetService", e);
		}
	}

	public void deleteHost(int hostId)
	{
		try
		{
			Log.debug("AppWidgetServiceDelete host: 0x%x", hostId);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
				service.deleteHost(hostId, 0);
			else
				service.deleteHost(hostId);
		}
		catch (Exception e)
		{
			Log.error("AppWidgetService", e);
		}
	}

	public AppWidgetProviderInfo getAppWidgetInfo(int appWidgetId)
	{
		try
		{
			// There are three signatures: Lollipop and later pass this app's package name,
			// releases between Jelly Bean MR2 and Lollipop pass a trailing 0, and older ones pass
			// only the id.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				return service.getAppWidgetInfo(ResourceUtil.getPackageName(), appWidgetId);
			else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
				return service.getAppWidgetInfo(appWidgetId, 0);
			else
				return service.getAppWidgetInfo(appWidgetId);
		}
		catch (Exception e)
		{
			Log.error("AppWidgetService", e);
		}

		return null;
	}

	public RemoteViews getAppWidgetViews(int appWidgetId)
	{
		try
		{

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
				return service.getAppWidgetViews(appWidgetId, 0);
			else
				return service.getAppWidgetViews(appWidgetId);
		}
		catch (Exception e)
		{
			Log.error("AppWidgetService", e);
		}

		return null;
	}

	public void notifyDataChanged(int[] appWidgetId, int viewId)
	{
		try
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
				service.notifyAppWidgetViewDataChanged(appWidgetId, viewId, 0);
			else
				service.notifyAppWidgetViewDataChanged(appWidgetId, viewId);
		}
		catch (Exception e)
		{
			Log.error("AppWidgetService", e);
		}
	}

	public int[] startListening(AppWidgetHostCallback callback, String callingPackage, int hostId, List<RemoteViews> updatedViews)
	{
		try
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
				return service.startListening(callback, callingPackage, hostId, updatedViews, 0);
			else
				return service.startListening(callback, callingPackage, hostId, updatedViews);
		}
		catch (Exception e)
		{
			Log.error("AppWidgetService", e);
		}

		// On failure an empty array is returned rather than null, so callers can iterate the
		// result without a null check.
		return new int[0];
	}

	public void deleteAppWidget(int appWidgetId)
	{
		try
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
				service.deleteAppWidget(appWidgetId, 0);
			else
				service.deleteAppWidget(appWidgetId);
		}
		catch (Exception e)
		{
			Log.error("AppWidgetService", e);
		}
	}

	public List<AppWidgetProviderInfo> getInstalledProviders()
	{
		try
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
				return service.getInstalledProviders(0);
			else
				return service.getInstalledProviders();
		}
		catch (Exception e)
		{
			Log.error("AppWidgetService", e);
		}

		// The failure result here is null, unlike the empty array from startListening, so callers
		// must handle a missing list.
		return null;
	}
}
