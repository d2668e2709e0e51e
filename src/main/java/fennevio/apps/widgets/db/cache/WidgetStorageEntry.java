/*
 * Adapter that exposes a cached RawWidgetStorage record through WidgetStorageAccess. Every getter
 * and setter forwards straight to the raw object, so changes stay in memory until save is called.
 */
package fennevio.apps.widgets.db.cache;

import fennevio.apps.widgets.db.raw.RawWidgetStorage;
import fennevio.apps.widgets.core.widget.WidgetType;
import fennevio.apps.widgets.a.c.properties.WidgetStorageAccess;

import tiny.lib.sorm.PersistentDbObject;

public class WidgetStorageEntry extends DbEntry<RawWidgetStorage> implements WidgetStorageAccess {
	
	public WidgetStorageEntry(PersistentDbObject obj) {
		super(obj);
	}

	public WidgetStorageEntry() {
		super();
	}
	
	@Override
	public String toString() {
		// The hash code tells apart two wrappers that hold the same _id.
		return String.format("WidgetStorage(%s): id = %s", hashCode(), getObject()._id);
	}
	
	@Override
	public int getInt(int key, int defaultValue) {
		// The default is returned when the raw object has no value for the key.
		return getObject().getInt(key, defaultValue);
	}
	
	@Override
	public void setInt(int key, int value) {
		getObject().setInt(key, value);
	}
	
	@Override
	public boolean getBoolean(int key, boolean defaultValue) {
		return getObject().getBoolean(key, defaultValue);
	}
	
	@Override
	public void setBoolean(int key, boolean value) {
		getObject().setBoolean(key, value);
	}
	
	@Override
	public WidgetType getType() {
		return getObject().getType();
	}
	
	@Override
	public void setType(WidgetType object) {
		getObject().setType(object);
	}

	@Override
	public int getId() {
		// The id comes from the raw object's getId, not from its _id field.
		return getObject().getId();
	}

	@Override
	public void save() {
		getObject().save();
	}
}
