/*
 * Defines how a stored widget's settings are read and written: int and boolean values by numeric
 * key with a default, plus a type and an id, and save to write changes back.
 */
package fennevio.apps.widgets.a.c.properties;

import fennevio.apps.widgets.core.widget.WidgetType;

public interface WidgetStorageAccess {

	int getInt(int key, int defVal);
	
	WidgetType getType();
	
	void setType(WidgetType object);
	
	boolean getBoolean(int key, boolean defVal);
	
	void setInt(int key, int value);
	
	void setBoolean(int key, boolean value);
	
	int getId();

	void save();
}
