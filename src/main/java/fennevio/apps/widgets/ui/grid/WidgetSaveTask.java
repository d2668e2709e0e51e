package fennevio.apps.widgets.ui.grid;

import android.graphics.Bitmap;

import fennevio.apps.widgets.db.cache.WidgetsFrameEntry;

import tiny.lib.log.Log;

/**
 * Stores the preview bitmap and the frame record, then posts WidgetSaveFinisher to the container's
 * handler.
 */
class WidgetSaveTask implements Runnable
{
    final WidgetsContainer container;
    final WidgetsFrameEntry containerRecord;
    final Bitmap preview;
    final GridStateListener callback;
    
    WidgetSaveTask(WidgetsContainer container, WidgetsFrameEntry record, Bitmap preview, GridStateListener callback)
    {
	this.container = container;
	containerRecord = record;
	this.preview = preview;
	this.callback = callback;
    }
    
    @Override
    public void run()
    {
	try
	{
	    containerRecord.saveViewBitmap(preview);
	    container.persistFrame(containerRecord);

	    // The preview is recycled once both saves return, or on failure, so it must not be
	    // drawn afterwards.
	    preview.recycle();
	    
	} catch (Exception e)
	{
	    Log.error("WidgetsContainer.saveToDB()", e);
	    preview.recycle();
	    
	    if (callback != null)
		callback.onFailure();
	    
	    // On failure the finisher is not posted, so only onFailure is reported, from this thread.
	    return;
	}
	
	container.handler.post(new WidgetSaveFinisher(this));
    }
}
