package fennevio.apps.widgets.a.c.properties;

import fennevio.apps.widgets.core.widget.WidgetType;

/**
 * Property and settings access for one stored widget. Properties are keyed by int, and each getter
 * takes the value to return as its default.
 */
public interface WidgetStorageAccess {

	int getPropertyInt(int key, int defVal);
	
	WidgetType getSettings();
	
	void setSettings(WidgetType object);
	
	boolean getPropertyBool(int key, boolean defVal);
	
	void setPropertyInt(int key, int value);
	
	void setPropertyBool(int key, boolean value);
	
	int getWidgetId();

	void clear();
}
