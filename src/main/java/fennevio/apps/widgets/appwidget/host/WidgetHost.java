/*
 * Hosts one app widget for one storage slot and keeps its RemoteViews and provider info in step
 * with AppWidgetService. setStorage must come first, because it sets hostId and the store that
 * load, setAppWidgetId and bindAppWidget use. load then restores the saved widget id and starts
 * listening. Service callbacks whose id matches are posted as messages to a handler. handleMessage
 * refreshes cachedViews, posts a task that updates widgetView on the UI thread, and calls the
 * listener. Provider and data changes that arrive while no listener is set are queued in
 * pendingUpdates, and setListener drains that queue through the same handler.
 */
package fennevio.apps.widgets.appwidget.host;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import app.widget.host.callback.HostCallback;

import fennevio.apps.widgets.R;
import fennevio.apps.widgets.a.c.properties.WidgetController;
import fennevio.apps.widgets.a.c.properties.WidgetStorageAccess;

import java.util.ArrayList;
import java.util.Stack;

import tiny.lib.log.Log;
import tiny.lib.misc.ResourceUtil;
import tiny.lib.misc.table.BackgroundExecutor;

public class WidgetHost extends HostCallback implements Handler.Callback, WidgetController
{

	// handler message codes
	private static final int		MSG_UPDATE				= 1;

	private static final int		MSG_PROVIDER_CHANGED	= 2;

	private static final int		MSG_DATA_CHANGED		= 3;

	private static final int		MSG_PERFORM_PENDING		= 4;

	// storage keys
	private static final int		KEY_WIDGET_ID			= 1;

	private static final int		KEY_CONFIGURED			= 2;

	private final Object			lock		= new Object();

	/**
	 * Set by load only once provider info is found, so a load that finds no provider is retried on
	 * the next call.
	 */
	private volatile boolean		loaded		= false;

	private boolean					configured;

	/**
	 * Guarded by the synchronized startListening, so registration with the service happens at most
	 * once.
	 */
	private boolean					listening	= false;

	private Handler					handler;

	/**
	 * 0 means no widget is bound, and loadRemoteViews then returns null. Service callbacks
	 * carrying any other id are dropped by comparing against this field.
	 */
	private int						appWidgetId	= 0;

	private Context					packageContext;

	private PackageInfo				packageInfo;

	private AppWidgetProviderInfo	providerInfo;

	private WidgetStorageAccess		state;

	/**
	 * Storage id plus 2000, set in setStorage and used for allocation, listening and deletion.
	 */
	private int						hostId;

	private WidgetListener			listener;

	/**
	 * Updates that arrived while listener was null. Because this is a Stack, the drain delivers
	 * the newest one first.
	 */
	private final Stack<PendingUpdate>	pendingUpdates;

	/**
	 * The last views loaded from the service. getRemoteViews fills it lazily and hands out the
	 * result of cloneViews on it.
	 */
	private RemoteViews				cachedViews;

	private DisplayMetrics			displayMetrics;

	private Context					context;

	/**
	 * Package-private so the UI-thread tasks can reach it. Each createWidgetView replaces it, and
	 * it stays null until the first call.
	 */
	AppWidgetHostViewCompat			widgetView;

	@Override
	public View getView()
	{

		// Builds a new view on every call and replaces the one that getCachedView returns.
		return createWidgetView();

	}

	@Override
	public View getCachedView()
	{

		return widgetView;

	}

	public WidgetHost( Context context )
	{

		this.context = context;

		pendingUpdates = new Stack<PendingUpdate>();

		displayMetrics = context.getResources().getDisplayMetrics();

		// The handler calls back into handleMessage, so every message posted below is processed on
		// that handler's thread, not on the caller's.
		handler = BackgroundExecutor.createHandler( "WIDGETS", this );

	}

	@Override
	public void setStorage( WidgetStorageAccess state )
	{

		// Example: storage id 5 gives host id 2005.
		this.hostId = state.getId() + 2000;
		this.state = state;

	}

	public int allocateWidgetId()
	{

		// Only allocates an id. The caller must pass it to setAppWidgetId or bindAppWidget for it
		// to be saved and used.
		return AppWidgetService.getInstance().allocateAppWidgetId( context.getPackageName(), hostId );

	}

	public void setAppWidgetId( int appWidgetId )
	{

		// Persisted so that load can restore the id in a later session.
		state.setInt( KEY_WIDGET_ID, appWidgetId );
		state.save();
		this.appWidgetId = appWidgetId;

	}

	public void bindAppWidget( int id, AppWidgetProviderInfo info )
	{

		// The bind runs before the save, so a bind that throws leaves the stored id unchanged.
		AppWidgetService.getInstance().bindAppWidget( id, info.provider );
		state.setInt( KEY_WIDGET_ID, id );
		state.save();
		appWidgetId = id;

	}

	public void performUpdate( int appWidgetId, RemoteViews views )
	{

		Log.debug( "AppWidget.performUpdateAppWidgetView(%d): mListener: %s", appWidgetId, listener );

		// Reloads the cache from the service instead of storing views, so getRemoteViews reflects
		// the service's current state. The appWidgetId argument is only logged.
		cachedViews = loadRemoteViews();
		if ( widgetView != null )
		{
			// View changes must run on the UI thread, hence the task.
			ResourceUtil.runOnUiThread( new UpdateViewTask( this, views ) );
		}

		if ( listener != null )
		{
			// The listener is called directly, on whatever thread runs this method.
			listener.onViewUpdated( this, views );
		}
		else
		{
			Log.debug( "AppWidget: adding to pending updates" );
		}

	}

	public synchronized void startListening()
	{

		if ( !listening )
		{

			Log.debug( "AppWidget.startListening()" );

			listening = true;

			ArrayList<RemoteViews> views = new ArrayList<RemoteViews>();

			final AppWidgetService svc = AppWidgetService.getInstance();
			// The service fills views alongside the returned ids, and the loop reads both lists at
			// the same index.
			final int[] ids = svc.startListening( this, context.getPackageName(), hostId, views );

			Log.debug( "AppWidget.startListening(): ids: %d, views: %d", ids.length, views.size() );

			for ( int i = 0, N = ids.length; i < N; i++ )
			{
				Log.debug( "AppWidget.startListening() initial update: id: %d, our: %d", ids[i], appWidgetId );
				// Only this widget's initial views are replayed, and they go through the handler
				// like any later update.
				if ( appWidgetId == ids[i] )
				{
					Log.debug( "AppWidget.startListening() performing" );
					Message msg = handler.obtainMessage( MSG_UPDATE );
					msg.arg1 = appWidgetId;
					msg.obj = views.get( i );
					msg.sendToTarget();
				}
			}

		}

	}

	public Context getContext()
	{

		return context;

	}

	public void setListener( WidgetListener listener )
	{

		this.listener = listener;
		// Hands the updates queued while no listener was set to this one.
		handler.sendEmptyMessage( MSG_PERFORM_PENDING );
		// startListening checks the flag again under its own lock.
		if ( !listening )
		{
			startListening();
		}

	}

	/**
	 * Converts the size fields of the passed info in place, so the listener, the view task and any
	 * queued update all receive converted values. providerInfo itself is refetched from the
	 * service using this.appWidgetId and is not converted.
	 */
	private void applyProviderInfo( int appWidgetId, AppWidgetProviderInfo info )
	{

		// convert DP to PX values
		info.minWidth = TypedValue.complexToDimensionPixelSize( info.minWidth, displayMetrics );
		info.minHeight = TypedValue.complexToDimensionPixelSize( info.minHeight, displayMetrics );

		// The resize minimums exist only from API 14.
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH )
		{
			info.minResizeWidth = TypedValue.complexToDimensionPixelSize( info.minResizeWidth, displayMetrics );
			info.minResizeHeight = TypedValue.complexToDimensionPixelSize( info.minResizeHeight, displayMetrics );
		}

		// update the stored provider info since provider has changed
		providerInfo = AppWidgetService.getInstance().getAppWidgetInfo( this.appWidgetId );
		// Reloaded after providerInfo changes, because loadRemoteViews reads its package and
		// initial layout.
		cachedViews = loadRemoteViews();
		if ( widgetView != null )
		{
			ResourceUtil.runOnUiThread( new ProviderInfoTask( this, info ) );
		}

		if ( listener != null )
		{
			listener.onProviderChanged( this, info );
		}
		else
		{
			Log.debug( "AppWidget: adding to pending updates" );
			// Replayed with the converted info by the next MSG_PERFORM_PENDING.
			pendingUpdates.add( PendingUpdate.ofProviderInfo( this, info ) );
		}

	}

	private void notifyViewDataChanged( int appWidgetId, int viewId )
	{
		if ( widgetView != null )
		{
			// WidgetResizeTask forwards viewId to the view's viewDataChanged.
			ResourceUtil.runOnUiThread( new WidgetResizeTask( this, viewId ) );
		}
		if ( listener != null )
		{
			listener.onViewDataChanged( this, viewId );
		}
		else
		{
			Log.debug( "AppWidget: adding to pending updates" );
			pendingUpdates.add( PendingUpdate.ofDataIndex( this, viewId ) );
		}
	}

	private RemoteViews createErrorViews()
	{

		// Fallback layout from this app's own package, used whenever the provider's views cannot
		// be obtained.
		return new RemoteViews( getContext().getPackageName(), R.layout.widget_error );

	}

	private RemoteViews loadRemoteViews()
	{
		RemoteViews views = null;

		// 0 is AppWidgetManager.INVALID_APPWIDGET_ID, the default that load restores, so an
		// unbound host yields null rather than error views.
		if ( appWidgetId != 0 )
		{
			if ( ( providerInfo != null ) && ( providerInfo.provider != null ) )
			{
				try
				{
					// Created against the provider's package so that its initialLayout resolves
					// there.
					packageContext = getContext().createPackageContext( providerInfo.provider.getPackageName(), Context.CONTEXT_RESTRICTED );
					views = AppWidgetService.getInstance().getAppWidgetViews( appWidgetId );

					if ( views == null )
					{
						// The service may have no views yet, so the provider's initial layout
						// stands in.
						views = new RemoteViews( packageContext.getPackageName(), providerInfo.initialLayout );
					}
				}
				catch ( Exception ex )
				{
					Log.error( "AppWidget.getRemoteViews(): severe problem inflating remote views", ex );
				}
			}

			// Reached when providerInfo or its provider is missing, or when anything above threw.
			if ( views == null )
			{
				Log.warning( "AppWidget.getRemoteViews(): problem inflating remote views" );
				views = createErrorViews();
			}
		}

		return views;
	}

	@Override
	public boolean handleMessage( Message msg )
	{

		Log.debug( "AppWidget: Appwidget.handle() msg: %s", msg );

		switch ( msg.what )
		{

		case MSG_UPDATE:
			performUpdate( msg.arg1, (RemoteViews)msg.obj );
			break;

		case MSG_PROVIDER_CHANGED:
			applyProviderInfo( msg.arg1, (AppWidgetProviderInfo)msg.obj );
			break;

		case MSG_DATA_CHANGED:
			notifyViewDataChanged( msg.arg1, msg.arg2 );
			break;

		case MSG_PERFORM_PENDING:
			// Drains under the queue's lock and passes the listener that is current at drain time.
			synchronized ( pendingUpdates )
			{
				while ( !pendingUpdates.empty() )
				{
					pendingUpdates.pop().perform( listener );
				}
			}
			break;
		}

		// Every message is reported as handled, including unknown codes.
		return true;

	}

	@Override
	public synchronized void updateAppWidget( int appWidgetId, RemoteViews views )
	{
		// Callbacks for other widget ids are dropped.
		if ( appWidgetId == this.appWidgetId )
		{
			Log.debug( "AppWidget.updateAppWidget" );

			// Handed to the handler so the work runs off the service's calling thread, in arrival
			// order.
			Message msg = handler.obtainMessage( MSG_UPDATE );
			msg.arg1 = appWidgetId;
			msg.obj = views;
			msg.sendToTarget();
		}
	}

	@Override
	public synchronized void providerChanged( int appWidgetId, AppWidgetProviderInfo info )
	{
		if ( appWidgetId == this.appWidgetId )
		{
			Log.debug( "AppWidget.providerChanged" );

			Message msg = handler.obtainMessage( MSG_PROVIDER_CHANGED );
			msg.arg1 = appWidgetId;
			msg.obj = info;
			msg.sendToTarget();
		}
	}

	/**
	 * Changes to the provider list are ignored; only this widget's own provider change is acted
	 * on.
	 */
	@Override
	public void providersChanged()
	{
	}

	@Override
	public synchronized void viewDataChanged( int appWidgetId, int viewId )
	{
		if ( appWidgetId == this.appWidgetId )
		{
			Log.debug( "AppWidget.viewDataChanged" );
			Message msg = handler.obtainMessage( MSG_DATA_CHANGED );
			msg.arg1 = appWidgetId;
			msg.arg2 = viewId;
			msg.sendToTarget();
		}
	}

	@Override
	public synchronized void load()
	{
		Log.debug( "AppWidget.load(%d,%d)", appWidgetId, hostId );
		// Loads only once; after a successful load, later calls return immediately.
		if ( !loaded && ( providerInfo == null ) )
		{
			Log.debug( "AppWidget: appWidget.load(): loading at first time." );

			// Falls back to INVALID_APPWIDGET_ID, which is 0, when nothing was saved.
			appWidgetId = state.getInt( KEY_WIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID );
			configured = state.getBoolean( KEY_CONFIGURED, false );

			// A null result leaves loaded false.
			providerInfo = AppWidgetService.getInstance().getAppWidgetInfo( appWidgetId );
			if ( providerInfo != null )
			{
				// A provider without a configure activity counts as configured.
				configured = configured || ( null == providerInfo.configure );
				try
				{
					// Probes that the provider package is reachable and keeps its package info,
					// which the minimum sizes need. Failures are only logged.
					getContext().createPackageContext( providerInfo.provider.getPackageName(), Context.CONTEXT_RESTRICTED );
					packageInfo = getContext().getPackageManager().getPackageInfo( providerInfo.provider.getPackageName(), PackageManager.GET_META_DATA );
				}
				catch ( Exception ex )
				{
					Log.errorFormat( "AppWidget: AppWidget.load(): error creating package context for: %s", ex, providerInfo );
				}

				// Registration happens before loaded is set, so the initial views for the restored
				// id are posted.
				startListening();
				loaded = true;
			}
		}
	}

	@Override
	public synchronized RemoteViews getRemoteViews()
	{
		// Filled lazily here; performUpdate and applyProviderInfo refresh the cache on each
		// change.
		if ( cachedViews == null )
		{
			Log.debug( "AppWidget.getRemoteViews(): cache empty, getting remote views" );
			cachedViews = loadRemoteViews();
		}
		else
		{
			Log.debug( "AppWidget.getRemoteViews(): cache exists, returning cached views" );
		}

		RemoteViews views;
		try
		{
			// Callers get the result of cloneViews, not the cache itself. Any exception from it
			// yields error views.
			views = RemoteViewsRefHelper.cloneViews( cachedViews );
		}
		catch ( Exception ex )
		{
			Log.error( "AppWidget.getRemoteViews()", ex );
			views = createErrorViews();
		}

		return views;

	}

	public synchronized AppWidgetHostViewCompat createWidgetView()
	{
		AppWidgetHostViewCompat view = new AppWidgetHostViewCompat( context );
		// Bound to the current id and provider info, so call it after load to get a real widget.
		view.setAppWidget( appWidgetId, providerInfo );
		widgetView = view;
		// widgetView is assigned before startListening, so updates posted by the initial replay
		// find the view.
		widgetView.updateAppWidget( getRemoteViews() );

		startListening();

		return widgetView;
	}

	@Override
	public Intent getConfigureIntent()
	{
		Intent intent = null;
		// Returns null when there is no provider or the provider has no configure activity.
		if ( ( providerInfo != null ) && ( providerInfo.configure != null ) )
		{
			intent = new Intent( AppWidgetManager.ACTION_APPWIDGET_CONFIGURE );
			intent.setComponent( providerInfo.configure );
			intent.putExtra( AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId );
			// The intent carries the storage id under the key storage_id alongside the widget id.
			intent.putExtra( "storage_id", state.getId() );
		}
		return intent;
	}

	@Override
	public void onConfigureResult( Intent data )
	{
		// Any non-null result counts as configured and is persisted; a null result changes
		// nothing.
		if ( data != null )
		{
			state.setBoolean( KEY_CONFIGURED, true );
			configured = true;
			state.save();
		}
	}

	@Override
	public WidgetStorageAccess getStorage()
	{
		return state;
	}

	@Override
	public boolean isConfigured()
	{
		return configured;
	}

	@Override
	public int getMinHeight()
	{
		// Returns 72 px when package info was never loaded. Otherwise it returns the provider's
		// minHeight passed through complexToDimensionPixelSize.
		return packageInfo == null
			? 72
			: Math.round( packageInfo != null && providerInfo != null ? TypedValue.complexToDimensionPixelSize( providerInfo.minHeight, displayMetrics ) : 72 );
	}

	@Override
	public int getColumnSpan()
	{
		// The span is fixed at one column by one row.
		return 1;
	}

	@Override
	public int getRowSpan()
	{
		return 1;
	}

	@Override
	public int getMinWidth()
	{
		return packageInfo == null
			? 72
			: Math.round( packageInfo != null && providerInfo != null ? TypedValue.complexToDimensionPixelSize( providerInfo.minWidth, displayMetrics ) : 72 );
	}

	@Override
	public int getMaxWidth()
	{
		// Both maximums are fixed at 2048.
		return 2048;
	}

	@Override
	public int getMaxHeight()
	{
		return 2048;
	}

	public void deleteWidget()
	{
		// Three service calls, in this order: by host id, then by widget id, then the host itself.
		AppWidgetService.getInstance().deleteAppWidget( hostId );
		AppWidgetService.getInstance().deleteAppWidgetId( appWidgetId );
		AppWidgetService.getInstance().deleteHost( hostId );
	}

}
