package fennevio.apps.widgets.ui.grid;

/**
 * Reports onSuccess on the handler's thread after a successful save.
 */
class WidgetSaveFinisher implements Runnable 
{
    final WidgetSaveTask task;
    
    WidgetSaveFinisher(WidgetSaveTask task)
    {
	this.task = task;
    }
    
    @Override
    public void run()
    {
	if (task.callback != null)
	    task.callback.onSuccess();
    }
}
