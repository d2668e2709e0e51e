/*
 * Renders each widget provider entry as a row with a title and an icon. createView inflates the
 * row layout and builds its holder. bindView sets the label, then shows the cached icon if there
 * is one. On a cache miss it shows no icon and runs an IconLoadTask in the background to load and
 * cache it.
 */
package fennevio.apps.widgets.ui.renderers;

import android.appwidget.AppWidgetProviderInfo;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import fennevio.apps.widgets.R;

import tiny.lib.misc.app.BaseViewHolder;
import tiny.lib.misc.app.ItemAdapter;
import tiny.lib.misc.app.renderer.CachingRenderer;

public class AppWidgetInfoRenderer extends CachingRenderer<AppWidgetProviderInfo>
{
	@Override
	public View createView (final ItemAdapter<AppWidgetProviderInfo> host, final AppWidgetProviderInfo data, final ViewGroup parent, final int index)
	{
		final View view = host.getLayoutInflater (parent).inflate (R.layout.app_widget_info_item, parent, false);
		return (new ViewHolder (view)).rootView;
	}
	
	@Override
	public void bindView (final ItemAdapter<AppWidgetProviderInfo> host, final AppWidgetProviderInfo data, final int index, final View view, final int width, final int height)
	{
		@SuppressWarnings ("unchecked")
		final ViewHolder holder = (ViewHolder) ViewHolder.fromView (view);
		
		holder.titleView.setText (data.label);
		
		if (hasCachedValue (data))
			holder.iconView.setImageDrawable ( (Drawable) getCachedValue (data));
		else
		{
			// Clears any icon left from the row's previous item so it is not shown while the load
			// runs.
			holder.iconView.setImageDrawable (null);
			
			// The index lets the task refresh this row once the icon is cached.
			runInBackground (new IconLoadTask (this, host, data, index));
		}
		
	}
	
	class ViewHolder extends BaseViewHolder
	{
		public ViewHolder (final View view)
		{
			super (view);
			
			titleView = (TextView) findView (R.id.title);
			iconView = (ImageView) findView (R.id.icon);
		}
		
		TextView	titleView;
		ImageView	iconView;
	}
	
}
