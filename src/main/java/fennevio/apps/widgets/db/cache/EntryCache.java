/*
 * Generic cache of database entries keyed by the raw object's _id. Subclasses supply the raw
 * class, a factory for it and a wrapper. create inserts a new row, findById loads on a miss,
 * loadAll fills the cache from a full query, and removeAt deletes. Each path caches the wrapper
 * under _id, so later lookups return the same entry instance.
 */
package fennevio.apps.widgets.db.cache;

import java.util.ArrayList;

import tiny.lib.sorm.DbQuery;
import tiny.lib.sorm.ObjectCache;
import tiny.lib.sorm.PersistentDbObject;
import tiny.lib.sorm.Session;
import tiny.lib.sorm.SessionManager;

public abstract class EntryCache<E extends DbEntry> extends ObjectCache<E> {

	protected abstract PersistentDbObject createObject();

	protected abstract Class getObjectClass();

	protected abstract E wrap(PersistentDbObject rawObject);

	public EntryCache() {
	}

	public E create(Session session) {
		PersistentDbObject rawObject = createObject();
		rawObject.insert(session);
		E entry = wrap(rawObject);
		// The entry is keyed by the raw object's _id as it stands after insert.
		put(rawObject._id, entry);
		return entry;
	}

	public E findById(Session session, int id) {
		// A cache hit returns at once, without touching the database or the session.
		E entry = entries.get(id);
		if (entry == null) {
			PersistentDbObject rawObject = createObject();
			// Falls back to the default session when none is given
			if (!rawObject.load(session == null ? SessionManager.getDefault() : session, id)) {
				// A failed load caches nothing, so a later call for the same id queries the
				// database again.
				entry = null;
			} else {
				entry = wrap(rawObject);
				put(rawObject._id, entry);
			}
		}
		return entry;
	}

	@Override
	protected void loadAll(Session session) {
		ArrayList<? extends PersistentDbObject> items = (ArrayList<? extends PersistentDbObject>) DbQuery.list(getObjectClass(), session, 0, -1, null, null);
		for (int i = 0, n = items.size(); i < n; ++i) {
			PersistentDbObject object = items.get(i);
			// Ids already cached are skipped, so wrappers that callers already hold are not
			// replaced.
			if (entries.indexOfKey(object._id) < 0) {
				put(object._id, wrap(object));
			}
		}
	}

	@Override
	public Object createEntry(Session session) {
		return create(session);
	}

	@Override
	public Object getEntry(Session session, int id) {
		return findById(session, id);
	}

	@Override
	public boolean removeAt(Session session, int index) {
		// The index is a position in the cache, not a database id.
		E entry = entries.valueAt(index);
		if (entry != null) {
			// The cache entry is removed before the row delete, so it is gone even when delete
			// returns false.
			entries.remove(entry.getObject()._id);
			return entry.getObject().delete(session);
		}
		return false;
	}
}
