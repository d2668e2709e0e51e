/*
 * Extends the platform widget host view so callers can reach two non-public AppWidgetHostView
 * methods and show a custom error layout. The constructor resolves both methods once through
 * reflection, and the public wrappers then invoke them on this view. On releases below Honeycomb
 * the lookups are skipped and both wrappers do nothing.
 */
package fennevio.apps.widgets.appwidget.host;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RemoteViews;

import fennevio.apps.widgets.R;

import java.lang.reflect.Method;

import tiny.lib.log.Log;

public class AppWidgetHostViewCompat extends AppWidgetHostView
{
    /**
     * Resolved only on Honeycomb and later and null otherwise, which is why each wrapper repeats
     * the same version check before invoking.
     */
    private Method resetAppWidgetMethod;
    private Method viewDataChangedMethod;

    public AppWidgetHostViewCompat(Context context)
    {
        super(context);
        initMethods();
    }

    private void initMethods()
    {
        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            {
                resetAppWidgetMethod = AppWidgetHostView.class.getDeclaredMethod("resetAppWidget", AppWidgetProviderInfo.class);
                resetAppWidgetMethod.setAccessible(true);
                viewDataChangedMethod = AppWidgetHostView.class.getDeclaredMethod("viewDataChanged", int.class);
                viewDataChangedMethod.setAccessible(true);
            }
        }
        catch (Exception e)
        {
            Log.error("AppWidgetView.init()", e);
            // A lookup failure aborts construction, so on a supported release a view never exists
            // with a null method reference.
            throw new RuntimeException(e);
        }
    }

    public void resetAppWidget(AppWidgetProviderInfo info)
    {
        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                resetAppWidgetMethod.invoke(this, info);
        }
        catch (Exception e)
        {
            Log.error("AppWidgetView.resetAppWidgetRef()", e);
            throw new RuntimeException(e);
        }
    }

    public void viewDataChanged(int viewId)
    {
        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                viewDataChangedMethod.invoke(this, viewId);
        }
        catch (Exception e)
        {
            Log.error("AppWidgetView.viewDataChangedRef()", e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void updateAppWidget(RemoteViews views)
    {
        super.updateAppWidget(views);
    }

    @Override
    protected View getErrorView()
    {
        // Inflated without a parent, and a fresh error view is built on each call.
        return LayoutInflater.from(getContext()).inflate(R.layout.widget_error, null);
    }
}
