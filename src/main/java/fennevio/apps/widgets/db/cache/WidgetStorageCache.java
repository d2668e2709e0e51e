/*
 * Cache of RawWidgetStorage records wrapped as WidgetStorageEntry, with the create, load and
 * delete behaviour inherited from EntryCache.
 */
package fennevio.apps.widgets.db.cache;

import fennevio.apps.widgets.db.raw.RawWidgetStorage;

import tiny.lib.sorm.PersistentDbObject;

public class WidgetStorageCache extends EntryCache<WidgetStorageEntry> {

	@Override
	protected WidgetStorageEntry wrap(PersistentDbObject obj) {
		return newEntry(obj);
	}

	protected WidgetStorageEntry newEntry(PersistentDbObject obj) {
		return obj != null ? new WidgetStorageEntry(obj) : new WidgetStorageEntry();
	}

	public WidgetStorageCache() {
	}

	@Override
	protected PersistentDbObject createObject() {
		return new RawWidgetStorage();
	}

	@Override
	protected Class getObjectClass() {
		return RawWidgetStorage.class;
	}
}
