package fennevio.apps.widgets.ui.grid;

import android.util.SparseArray;
import android.view.View;

import java.util.List;
import java.util.Stack;

import fennevio.apps.widgets.db.WidgetDatabase;
import fennevio.apps.widgets.db.cache.WidgetContainerEntry;
import fennevio.apps.widgets.db.cache.WidgetStorageEntry;
import fennevio.apps.widgets.core.widget.WidgetFactory;
import fennevio.apps.widgets.a.c.properties.WidgetController;

import tiny.lib.log.Log;

/**
 * Reads a container's frame and widgets from the database, then posts WidgetLoadFinisher to the
 * container's handler to change the views.
 */
class WidgetLoader implements Runnable
{
    final WidgetsContainer container;
    final int containerId;
    final GridStateListener callback;

    WidgetLoader(WidgetsContainer container, int containerId, GridStateListener callback)
    {
	this.container = container;
	this.containerId = containerId;
	this.callback = callback;
    }

    @Override
    public void run()
    {
	try
	{
	    // The stack is emptied in the finisher, so the old frames stay visible until the new
	    // widgets are ready.
	    final Stack<View> currentLoaderViews = new Stack<View>();
	    // Collect the existing widget frames so they can be removed once loading is done
	    for (int i = 0; i < container.getChildCount(); i++)
		if (container.getChildAt(i) instanceof WidgetFrame)
		    currentLoaderViews.push(container.getChildAt(i));

	    container.frameEntry = WidgetDatabase.getInstance().frames.get(containerId);
	    // When no frame entry exists, cellSize keeps its old value. The finisher then fails on the
	    // missing entry and reports onFailure.
	    if (container.frameEntry != null)
		container.cellSize = container.frameEntry.getCellSize();

	    container.grid.getItems().clear();

	    // Inflate the widgets in the container
	    final List<WidgetContainerEntry> widgetItems = WidgetDatabase.getInstance().containers.getByScreen(containerId);
	    // Keyed by storage id, so a repeated storage id keeps only the last controller built.
	    final SparseArray<WidgetController> widgets = new SparseArray<WidgetController>();

	    if (widgetItems != null)
		for (WidgetContainerEntry item : widgetItems)
		{
		    if (item == null)
		    {
			Log.warning("widgetItem = null!");
			continue;
		    }

		    final WidgetStorageEntry wItm = WidgetDatabase.getInstance().storages.get(item.getWidgetStorageId());

		    // Items whose storage record is missing get no controller, and the finisher skips
		    // them.
		    if (wItm != null)
		    {
			final WidgetController w = WidgetFactory.createWidget(wItm);

			Log.debug("WidgetsContainer: Load: widgetStorageId: %d ContainerId: %d", //
                                                                                item.getWidgetStorageId(), //
                                                                                w.getStorage().getId());

			widgets.put(item.getWidgetStorageId(), w);
		    }
		}

	    // The item list goes to the finisher as is, nulls included. The finisher skips those
	    // entries itself.
	    container.handler.post(new WidgetLoadFinisher(this, currentLoaderViews, widgetItems, widgets));

	} catch (Exception e)
	{
	    Log.error("Error!", e);

	    // When loading fails, the finisher is never posted and onFailure is reported from this
	    // thread.
	    if (callback != null)
		callback.onFailure();
	}
    }
}
