/*
 * Declares the app widget service calls a host makes; an implementation need only supply the short
 * forms, since every default form drops its extra argument (the package too, in
 * getAppWidgetInfo(String, int)) and calls the short one.
 */
package platform.hidden.appwidget.ipc;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.widget.RemoteViews;

import java.util.List;

/**
 * Stand-in for the platform's hidden app widget service interface. Some releases take a trailing
 * int (passed as 0); those forms hand on to the short ones.
 */
public interface AppWidgetServiceInterface
{
	int allocateAppWidgetId(String callingPackage, int hostId);

	default int allocateAppWidgetId(String callingPackage, int hostId, int userId)
	{
		return allocateAppWidgetId(callingPackage, hostId);
	}

	void bindAppWidgetId(int appWidgetId, ComponentName provider);

	default void bindAppWidgetId(int appWidgetId, ComponentName provider, int userId)
	{
		bindAppWidgetId(appWidgetId, provider);
	}

	void deleteAppWidgetId(int appWidgetId);

	default void deleteAppWidgetId(int appWidgetId, int userId)
	{
		deleteAppWidgetId(appWidgetId);
	}

	void deleteHost(int hostId);

	default void deleteHost(int hostId, int userId)
	{
		deleteHost(hostId);
	}

	AppWidgetProviderInfo getAppWidgetInfo(int appWidgetId);

	default AppWidgetProviderInfo getAppWidgetInfo(int appWidgetId, int userId)
	{
		return getAppWidgetInfo(appWidgetId);
	}

	default AppWidgetProviderInfo getAppWidgetInfo(String callingPackage, int appWidgetId)
	{
		return getAppWidgetInfo(appWidgetId);
	}

	RemoteViews getAppWidgetViews(int appWidgetId);

	default RemoteViews getAppWidgetViews(int appWidgetId, int userId)
	{
		return getAppWidgetViews(appWidgetId);
	}

	void notifyAppWidgetViewDataChanged(int[] appWidgetIds, int viewId);

	default void notifyAppWidgetViewDataChanged(int[] appWidgetIds, int viewId, int userId)
	{
		notifyAppWidgetViewDataChanged(appWidgetIds, viewId);
	}

	int[] startListening(AppWidgetHostCallback callback, String callingPackage, int hostId, List<RemoteViews> updatedViews);

	default int[] startListening(AppWidgetHostCallback callback, String callingPackage, int hostId, List<RemoteViews> updatedViews, int userId)
	{
		return startListening(callback, callingPackage, hostId, updatedViews);
	}

	void deleteAppWidget(int appWidgetId);

	default void deleteAppWidget(int appWidgetId, int userId)
	{
		deleteAppWidget(appWidgetId);
	}

	List<AppWidgetProviderInfo> getInstalledProviders();

	default List<AppWidgetProviderInfo> getInstalledProviders(int userId)
	{
		return getInstalledProviders();
	}
}
