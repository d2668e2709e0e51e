/*
 * Wrapper for one RawWidgetContainer record: the screen, the widget storage it shows, and its cell
 * position and span on the grid.
 */
package fennevio.apps.widgets.db.cache;

import fennevio.apps.widgets.db.raw.RawWidgetContainer;

import tiny.lib.sorm.PersistentDbObject;

public class WidgetContainerEntry extends DbEntry<RawWidgetContainer> {
	
	public WidgetContainerEntry(PersistentDbObject obj) {
		super(obj);
	}

	public WidgetContainerEntry() {
		super();
	}
	
	/**
	 * Saves the raw record; setPlacement alone does not write anything.
	 */
	public void persist() {
		getObject().save();
	}

	/**
	 * The spans are stored as width and height.
	 */
	public void setPlacement(int screenId, int widgetStorageId, int cellX, int cellY, int spanX, int spanY) {
		// Only the in-memory record changes here; call persist to store the new placement.
		RawWidgetContainer object = getObject();
		object.screenId = screenId;
		object.widgetStorageId = widgetStorageId;
		object.cellX = cellX;
		object.cellY = cellY;
		object.width = spanX;
		object.height = spanY;
	}

	public int getCellX() {
		return getObject().cellX;
	}

	public int getCellY() {
		return getObject().cellY;
	}

	public int getHeight() {
		return getObject().height;
	}

	public int getWidgetStorageId() {
		return getObject().widgetStorageId;
	}

	public int getWidth() {
		return getObject().width;
	}
}
