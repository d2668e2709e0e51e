/*
 * Base wrapper that holds one persistent database object, typed as E by an unchecked cast.
 */
package fennevio.apps.widgets.db.cache;

import tiny.lib.sorm.PersistentDbObject;

public abstract class DbEntry<E extends PersistentDbObject> {
	
	private E object;

	public DbEntry(PersistentDbObject obj) {
		object = (E) obj;
	}

	/**
	 * Leaves the object null; getObject then returns null.
	 */
	public DbEntry() {
	}

	public E getObject() {
		return object;
	}
}
