package fennevio.apps.widgets.ui.grid;

import fennevio.apps.widgets.a.c.properties.WidgetController;

/**
 * Callbacks for the container's requests: configure a widget, save, open settings and cancel.
 */
public interface WidgetsContainerListener
{
	void onConfigureWidget(WidgetsContainer container, WidgetController controller);

	void onSave(WidgetsContainer container);

	void onOpenSettings(WidgetsContainer container);
	
	void onCancel(WidgetsContainer container);
}
