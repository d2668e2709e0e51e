package fennevio.apps.widgets.ui.grid;

import fennevio.apps.widgets.a.c.properties.WidgetController;

/**
 * Callbacks for container change, removal, addition and selection.
 */
public interface WidgetsContainerListener
{
	void onContainerChanged(WidgetsContainer container, WidgetController controller);

	void onContainerRemoved(WidgetsContainer container);

	void onContainerAdded(WidgetsContainer container);
	
	void onContainerSelected(WidgetsContainer container);
}
