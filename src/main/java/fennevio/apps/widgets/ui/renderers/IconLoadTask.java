/*
 * Loads a widget provider's icon from the provider package's own resources and caches it in the
 * renderer, keyed by the provider info. It then requests a delayed update of the row at its index
 * so the row is bound again with the cached icon.
 */
package fennevio.apps.widgets.ui.renderers;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.drawable.Drawable;

import tiny.lib.log.Log;
import tiny.lib.misc.app.ItemAdapter;

class IconLoadTask implements Runnable
{
	final AppWidgetInfoRenderer			renderer;
	final ItemAdapter 					host;
	final AppWidgetProviderInfo info;
	final int index;
	
	IconLoadTask (final AppWidgetInfoRenderer renderer, final ItemAdapter host, final AppWidgetProviderInfo info, final int index)
	{
		this.renderer = renderer;
		this.host = host;
		this.info = info;
		this.index = index;
	}
	
	@Override
	public void run ()
	{
		// Any failure, such as a missing package or icon resource, is only logged and caches
		// nothing.
		try
		{
			final Context providerContext = host.getContext ().createPackageContext (info.provider.getPackageName (), Context.CONTEXT_RESTRICTED);
			final Drawable iconDrawable = providerContext.getResources ().getDrawable (info.icon);
			
			renderer.putCachedValue (info, iconDrawable);
			renderer.updateItemDelayed (index, 300L);
		}
		catch (final Exception e)
		{
			Log.error ("AppWidgetInfoRenderer", e);
		}
	}
}
