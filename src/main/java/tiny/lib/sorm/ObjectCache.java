package tiny.lib.sorm;

import android.util.SparseArray;

import tiny.lib.misc.table.ValueList;

/**
 * Entries kept by row id, read through the default session: all of them at the first values(),
 * single ones at get(). Subclasses say how entries are loaded, made, read and removed.
 */
public abstract class ObjectCache<E>
{
	protected final SparseArray<E> entries = new SparseArray<E>();

	private boolean loaded;

	private Session session;

	protected abstract void loadAll(Session session);

	protected abstract Object createEntry(Session session);

	protected abstract Object getEntry(Session session, int id);

	protected abstract boolean removeAt(Session session, int index);

	public synchronized void put(int id, E entry)
	{
		entries.put(id, entry);
	}

	public synchronized ValueList<E> values()
	{
		Session current = getSession();
		if (!loaded)
		{
			loadAll(current);
			loaded = true;
		}
		ValueList<E> result = new ValueList<E>();
		for (int i = 0, n = entries.size(); i < n; ++i)
		{
			result.add(entries.valueAt(i));
		}
		return result;
	}

	/**
	 * The cached entry, else the one read from the database (null when there is no such row).
	 */
	public synchronized E get(int id)
	{
		Session current = getSession();
		E entry = entries.get(id);
		if (entry == null)
		{
			entry = (E) getEntry(current, id);
			if (entry != null)
			{
				put(id, entry);
			}
		}
		return entry;
	}

	public synchronized E create()
	{
		return (E) createEntry(getSession());
	}

	public synchronized boolean delete(int id)
	{
		return get(id) != null && removeAt(getSession(), entries.indexOfKey(id));
	}

	/**
	 * The default session; when it is a new one (another database), the cached entries are dropped.
	 */
	private Session getSession()
	{
		Session current = SessionManager.getDefault();
		if (current != session)
		{
			entries.clear();
			loaded = false;
			session = current;
		}
		return current;
	}
}
