/*
 * Cache of widget containers, each a placement of a stored widget on a screen. It adds per-screen
 * lookup sorted by mOrder and per-screen removal. Full loads are ordered by the container order
 * column.
 */
package fennevio.apps.widgets.db.cache;

import fennevio.apps.widgets.db.raw.RawWidgetContainer;

import java.util.ArrayList;
import java.util.Collections;

import tiny.lib.misc.table.ValueList;
import tiny.lib.sorm.DbQuery;
import tiny.lib.sorm.PersistentDbObject;
import tiny.lib.sorm.Session;

public class WidgetContainerCache extends EntryCache<WidgetContainerEntry> {

	public WidgetContainerCache() {
	}

	@Override
	protected WidgetContainerEntry wrap(PersistentDbObject obj) {
		return newEntry(obj);
	}

	protected WidgetContainerEntry newEntry(PersistentDbObject obj) {
		return obj != null ? new WidgetContainerEntry(obj) : new WidgetContainerEntry();
	}

	public void removeByScreen(final int screenId) {
		// The matches are collected into a separate list first, so the deletes don't change the
		// collection being iterated.
		ArrayList<WidgetContainerEntry> entries = getByScreen(screenId);
		for (WidgetContainerEntry entry : entries) {
			if (entry != null) {
				// The delete goes by database _id, as for every entry in the cache.
				delete(entry.getObject()._id);
			}
		}
	}

	/**
	 * Returns a new list on each call; an unknown screen gives an empty list.
	 */
	public ArrayList<WidgetContainerEntry> getByScreen(final int screenId) {
		ValueList<WidgetContainerEntry> entries = values();
		ArrayList<WidgetContainerEntry> result = new ArrayList<WidgetContainerEntry>();
		for (WidgetContainerEntry widget : entries) {
			if (widget != null && widget.getObject().screenId == screenId) {
				result.add(widget);
			}
		}
		
		// Sorted ascending by mOrder: containers on screen 3 with mOrder 2, 0, 1 come back in the
		// order 0, 1, 2. Equal values keep their cache order.
		Collections.sort(result, new WidgetContainerOrder(this));
		return result;
	}

	@Override
	protected void loadAll(Session session) {
		// Same as the inherited loadAll, except that the query is ordered by
		// RawWidgetContainer._order.
		ArrayList<? extends PersistentDbObject> items = (ArrayList<? extends PersistentDbObject>) DbQuery.list(getObjectClass(), session, 0, -1, RawWidgetContainer._order, null);
		for (int i = 0, n = items.size(); i < n; ++i) {
			PersistentDbObject object = items.get(i);
			if (entries.indexOfKey(object._id) < 0) {
				// newEntry is what wrap calls, so entries match those made by create and findById.
				put(object._id, newEntry(object));
			}
		}
	}

	@Override
	protected PersistentDbObject createObject() {
		return new RawWidgetContainer();
	}

	@Override
	protected Class getObjectClass() {
		return RawWidgetContainer.class;
	}
}
