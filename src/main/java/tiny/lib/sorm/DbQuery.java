package tiny.lib.sorm;

import android.database.Cursor;

import java.util.ArrayList;

import tiny.lib.misc.table.DefaultFactory;

/**
 * Reads the rows of a persistent class's table.
 */
public class DbQuery
{
	/**
	 * The rows that match where (given SQL, null: all), ordered by orderBy (null: by id), from
	 * offset, at most limit of them (-1: all).
	 */
	public static <T extends PersistentDbObject> ArrayList<T> list(Class<T> type, Session session, int offset, int limit, String orderBy,
		String where)
	{
		ArrayList<T> result = new ArrayList<T>();
		Cursor cursor = session.query(PersistentDbObject.getTableName(type), where, null, orderBy,
			offset + "," + (limit < 0 ? Long.MAX_VALUE : limit));
		try
		{
			while (cursor.moveToNext())
			{
				T object = new DefaultFactory().create(type);
				object.read(cursor);
				result.add(object);
			}
		}
		finally
		{
			cursor.close();
		}
		return result;
	}
}
