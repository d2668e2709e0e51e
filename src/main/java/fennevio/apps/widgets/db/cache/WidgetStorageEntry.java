package fennevio.apps.widgets.db.cache;

import fennevio.apps.widgets.db.raw.RawWidgetStorage;
import fennevio.apps.widgets.core.widget.WidgetType;
import fennevio.apps.widgets.a.c.properties.WidgetStorageAccess;

import tiny.lib.sorm.PersistentDbObject;

/**
 * Forwards every WidgetStorageAccess call to the underlying RawWidgetStorage row.
 */
public class WidgetStorageEntry extends DbEntry<RawWidgetStorage> implements WidgetStorageAccess {
	
	public WidgetStorageEntry(PersistentDbObject obj) {
		super(obj);
	}

	public WidgetStorageEntry() {
		super();
	}
	
	@Override
	public String toString() {
		return String.format("WidgetStorage(%s): id = %s", hashCode(), getObject()._id);
	}
	
	@Override
	public int getPropertyInt(int key, int defaultValue) {
		return getObject().getPropertyInt(key, defaultValue);
	}
	
	@Override
	public void setPropertyInt(int key, int value) {
		getObject().setPropertyInt(key, value);
	}
	
	@Override
	public boolean getPropertyBool(int key, boolean defaultValue) {
		return getObject().getPropertyBool(key, defaultValue);
	}
	
	@Override
	public void setPropertyBool(int key, boolean value) {
		getObject().setPropertyBool(key, value);
	}
	
	@Override
	public WidgetType getSettings() {
		return getObject().getSettings();
	}
	
	@Override
	public void setSettings(WidgetType object) {
		getObject().setSettings(object);
	}

	@Override
	public int getWidgetId() {
		return getObject().getWidgetId();
	}

	@Override
	public void clear() {
		getObject().clear();
	}
}
