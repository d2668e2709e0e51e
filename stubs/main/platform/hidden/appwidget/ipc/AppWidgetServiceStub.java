package platform.hidden.appwidget.ipc;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.os.IBinder;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import tiny.lib.misc.ResourceUtil;

/**
 * Stand-in for the platform's hidden app widget service, living in this process: it allocates ids
 * per host, keeps the provider bound to each id, the views last published for it and the callback
 * of each listening host, and hands the rest on to AppWidgetManager. A provider publishing views is
 * played by updateAppWidget(int, RemoteViews).
 */
public class AppWidgetServiceStub implements AppWidgetServiceInterface
{
	/**
	 * One widget id: the host that allocated it, its bound provider and its last published views.
	 */
	private static final class Widget
	{
		final String		host;

		ComponentName		provider;

		RemoteViews			views;

		Widget(String host)
		{
			this.host = host;
		}
	}

	private static final AppWidgetServiceStub			service		= new AppWidgetServiceStub();

	/** In allocation order. */
	private final Map<Integer, Widget>					widgets		= new LinkedHashMap<Integer, Widget>();

	private final Map<String, AppWidgetHostCallback>	callbacks	= new HashMap<String, AppWidgetHostCallback>();

	private int											nextId		= 1;

	/**
	 * Every binder reaches the one service of this process.
	 */
	public static AppWidgetServiceStub asInterface(IBinder binder)
	{
		return service;
	}

	private static String hostKey(String packageName, int hostId)
	{
		return packageName + "/" + hostId;
	}

	@Override
	public synchronized int allocateAppWidgetId(String callingPackage, int hostId)
	{
		int appWidgetId = nextId++;
		widgets.put(appWidgetId, new Widget(hostKey(callingPackage, hostId)));
		return appWidgetId;
	}

	@Override
	public synchronized void bindAppWidgetId(int appWidgetId, ComponentName provider)
	{
		widgets.get(appWidgetId).provider = provider;
	}

	@Override
	public synchronized void deleteAppWidgetId(int appWidgetId)
	{
		widgets.remove(appWidgetId);
	}

	/**
	 * Forgets the widget's provider and views; the id stays allocated.
	 */
	@Override
	public synchronized void deleteAppWidget(int appWidgetId)
	{
		Widget widget = widgets.get(appWidgetId);
		if (widget != null)
		{
			widget.provider = null;
			widget.views = null;
		}
	}

	/**
	 * Forgets the calling package's host: its callback and its ids.
	 */
	@Override
	public synchronized void deleteHost(int hostId)
	{
		final String host = hostKey(ResourceUtil.getPackageName(), hostId);
		callbacks.remove(host);
		widgets.values().removeIf(widget -> widget.host.equals(host));
	}

	/**
	 * A copy of the bound provider's installed info, or null when the id has no provider.
	 */
	@Override
	public synchronized AppWidgetProviderInfo getAppWidgetInfo(int appWidgetId)
	{
		Widget widget = widgets.get(appWidgetId);
		if ((widget != null) && (widget.provider != null))
		{
			for (AppWidgetProviderInfo info : getInstalledProviders())
			{
				if (widget.provider.equals(info.provider))
					return info.clone();
			}
		}
		return null;
	}

	@Override
	public synchronized RemoteViews getAppWidgetViews(int appWidgetId)
	{
		Widget widget = widgets.get(appWidgetId);
		return widget == null ? null : widget.views;
	}

	@Override
	public void notifyAppWidgetViewDataChanged(int[] appWidgetIds, int viewId)
	{
		AppWidgetManager.getInstance(ResourceUtil.getContext()).notifyAppWidgetViewDataChanged(appWidgetIds, viewId);
	}

	/**
	 * Registers the host's callback, fills updatedViews with the views of the host's ids and
	 * returns those ids in the same order.
	 */
	@Override
	public synchronized int[] startListening(AppWidgetHostCallback callback, String callingPackage, int hostId, List<RemoteViews> updatedViews)
	{
		String host = hostKey(callingPackage, hostId);
		callbacks.put(host, callback);
		List<Integer> ids = new ArrayList<Integer>();
		for (Map.Entry<Integer, Widget> entry : widgets.entrySet())
		{
			if (entry.getValue().host.equals(host))
			{
				ids.add(entry.getKey());
				updatedViews.add(entry.getValue().views);
			}
		}
		int[] result = new int[ids.size()];
		for (int i = 0; i < result.length; i++)
			result[i] = ids.get(i);
		return result;
	}

	@Override
	public List<AppWidgetProviderInfo> getInstalledProviders()
	{
		return AppWidgetManager.getInstance(ResourceUtil.getContext()).getInstalledProviders();
	}

	/**
	 * What the platform does when a provider publishes views for an id: stores them and passes
	 * them to the listening host of that id.
	 */
	public void updateAppWidget(int appWidgetId, RemoteViews views)
	{
		AppWidgetHostCallback callback;
		synchronized (this)
		{
			Widget widget = widgets.get(appWidgetId);
			widget.views = views;
			callback = callbacks.get(widget.host);
		}
		if (callback != null)
			callback.updateAppWidget(appWidgetId, views);
	}
}
