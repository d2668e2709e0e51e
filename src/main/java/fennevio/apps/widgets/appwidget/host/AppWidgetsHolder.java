/*
 * Keeps one WidgetHost per stored widget, keyed by storage id, and records the host id each bound
 * widget belongs to. The holder registers itself as the listener of each bound widget. It turns
 * view updates into a service start and data changes into a notification to the app widget
 * service. Every method is synchronized on the holder, so the two maps change together.
 */
package fennevio.apps.widgets.appwidget.host;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.widget.RemoteViews;

import fennevio.apps.widgets.a.c.properties.WidgetStorageAccess;
import fennevio.apps.widgets.components.WidgetsService;

import tiny.lib.log.Log;
import tiny.lib.misc.ResourceUtil;

public final class AppWidgetsHolder implements WidgetListener
{
	private final SparseArray<WidgetHost> widgets;

	/**
	 * Maps storage id to host id. Entries are added by bindWidget and dropped by removeWidget.
	 */
	private final SparseIntArray			hostIds;

	public static AppWidgetsHolder getInstance()
	{
		return AppWidgetsHolderInstance.holder;
	}
	
	protected AppWidgetsHolder()
	{
		widgets = new SparseArray<WidgetHost>();
		hostIds = new SparseIntArray();
		Log.debug("AppWidgetsHolder: I'm created... and where is the lazy initialization?");
	}

	public synchronized void bindWidget(WidgetHost w, int hostId)
	{
		hostIds.put(w.getStorage().getId(), hostId);
		w.setListener(this);
		w.startListening();
	}

	public synchronized WidgetHost getOrCreateWidget(WidgetStorageAccess storage)
	{
		WidgetHost host = widgets.get(storage.getId());
		if (host == null)
		{
			// The new host is cached without storage, but bindWidget reads getStorage from it, so
			// storage must be set before the host is bound.
			host = new WidgetHost(ResourceUtil.getContext());
			widgets.put(storage.getId(), host);
		}
		return host;
	}

	public synchronized void removeWidget(WidgetStorageAccess storage)
	{
		WidgetHost w = widgets.get(storage.getId());
		if (w == null)
		{
			// When no host is cached, a temporary one carrying the storage is built just so
			// deleteWidget can run.
			w = new WidgetHost(ResourceUtil.getContext());
			w.setStorage(storage);
		}

		w.deleteWidget();
		widgets.remove(storage.getId());

		int ix = hostIds.indexOfKey(storage.getId());

		if (ix >= 0)
			hostIds.removeAt(ix);
	}

	@Override
	public synchronized void onViewUpdated(WidgetHost widget, RemoteViews views)
	{
		Log.debug("AppWidgetsHolder.onUpdate");
		// SparseIntArray returns 0 for a missing key, so the hostId > 0 test skips widgets that
		// were never bound.
		int hostId = hostIds.get(widget.getStorage().getId());
		if (hostId > 0)
		{
			Log.debug("AppWidgetsHolder.onUpdate: found");
			Intent i = WidgetsService.createUpdateIntent(hostId);
			ResourceUtil.startService(i);
		}
	}

	@Override
	public synchronized void onViewDataChanged(WidgetHost widget, int viewId)
	{
		Log.debug("AppWidgetsHolder.dataChanged");
		int hostId = hostIds.get(widget.getStorage().getId());

		if (hostId > 0)
		{
			Log.debug("AppWidgetsHolder.dataChanged: found");
			AppWidgetService.getInstance().notifyDataChanged(new int[] { hostId }, viewId);
		}
	}

	@Override
	public synchronized void onProviderChanged(WidgetHost widget, AppWidgetProviderInfo newInfo)
	{
		Log.debug("Not implemented yet");
	}

}
