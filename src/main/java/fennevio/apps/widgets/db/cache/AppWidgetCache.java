/*
 * Cache of RawAppWidget rows, wrapped as AppWidgetEntry, with a lookup by home-screen widget id.
 * That id is a field of the record and differs from the database _id that keys the cache.
 */
package fennevio.apps.widgets.db.cache;

import fennevio.apps.widgets.db.raw.RawAppWidget;

import tiny.lib.misc.table.ValueList;
import tiny.lib.sorm.PersistentDbObject;

public class AppWidgetCache extends EntryCache<AppWidgetEntry> {

	public AppWidgetCache() {
	}

	@Override
	protected AppWidgetEntry wrap(PersistentDbObject obj) {
		return newEntry(obj);
	}

	protected AppWidgetEntry newEntry(PersistentDbObject obj) {
		// A null raw object yields an entry whose getObject() returns null.
		return obj != null ? new AppWidgetEntry(obj) : new AppWidgetEntry();
	}

	/**
	 * Linear scan over all cached values. The first match wins, and null means no record holds
	 * that widget id.
	 */
	public AppWidgetEntry findByAppWidgetId(int appWidgetId) {
		ValueList<AppWidgetEntry> entries = values();
		for (AppWidgetEntry entry : entries) {
			if (entry.getObject().appWidgetId == appWidgetId) {
				return entry;
			}
		}
		return null;
	}

	@Override
	protected PersistentDbObject createObject() {
		return new RawAppWidget();
	}
	
	@Override
	protected Class getObjectClass() {
		return RawAppWidget.class;
	}
}
