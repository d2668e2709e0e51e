package fennevio.apps.widgets.ui.grid;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import fennevio.apps.widgets.db.cache.WidgetContainerEntry;
import fennevio.apps.widgets.a.c.properties.WidgetController;

import java.util.List;
import java.util.Stack;

import tiny.lib.log.Log;

/**
 * Applies the loaded widgets to the container on the handler's thread.
 */
class WidgetLoadFinisher implements Runnable 
{
    final List<WidgetContainerEntry> items;
    final WidgetLoader loader;
    final Stack<View> pendingViews;
    final SparseArray<WidgetController> widgetsById;
    
    WidgetLoadFinisher(WidgetLoader loader, Stack<View> pendingViews, 
	    List<WidgetContainerEntry> items, SparseArray<WidgetController> widgetsById)
    {
	this.loader = loader;
	this.pendingViews = pendingViews;
	this.items = items;
	this.widgetsById = widgetsById;
    }
    
    @Override
    public void run()
    {
	try
	{
	    // Fails when frameEntry is null, and the whole load then reports onFailure.
	    loader.container.setScreenBackground(loader.container.frameEntry.getObject().backgroundColor);
	    
	    // Remove the previously loaded widget frames
	    while (!pendingViews.empty())
		loader.container.removeView(pendingViews.pop());
	    
	    // Add the widget views to the container
	    if (items != null)
		for (WidgetContainerEntry item : items)
		{
		    if (item == null)
			continue;
		    
		    // Each item has its own try, so one failing widget does not stop the rest and onSuccess
		    // is still reported.
		    try
		    {
			final WidgetController w = widgetsById.get(item.getWidgetStorageId());
			
			if (w != null)
			{
			    Log.debug("WidgetsContainer: Load: ContainerId: %d widget: %d", //
				item.getWidgetStorageId(), w.getStorage().getId());
			    
			    // The cell rectangle is built from position and size. x 1, y 2, width 3, height 2
			    // gives Rect(1, 2, 4, 4).
			    loader.container.addWidget(w, item.getWidgetStorageId(),//
				new Rect(item.getCellX(), item.getCellY(),//
				    item.getCellX() + item.getWidth(),//
				    item.getCellY() + item.getHeight()), //
				item.getObject().mOrder);
			}

		    } catch (Exception ex)
		    {
			Log.error("WidgetsContainer.loadFromDB(): error inflating container", ex);
		    }
		}
	    
	    if (loader.callback != null)
		loader.callback.onSuccess();

	} catch (Exception e)
	{
	    Log.error("Error!", e);

	    if (loader.callback != null)
		loader.callback.onFailure();
	}
    }
}
