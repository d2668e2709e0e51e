package tiny.lib.sorm;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.ArrayList;

import tiny.lib.sorm.annotations.Column;
import tiny.lib.sorm.annotations.Table;

/**
 * A row of the table that the subclass's @Table names. Its columns are the @Column fields of the
 * class and its superclasses, private ones too, each named as its field; _id is the row id, 0
 * while the object is not stored.
 */
public abstract class PersistentDbObject
{
	private static final String ID_WHERE = "_id = ?";

	public int _id;

	public void insert(Session session)
	{
		_id = (int) session.insert(getTableName(getClass()), getValues());
	}

	/**
	 * Reads the row with that id into this object; false when there is none.
	 */
	public boolean load(Session session, int id)
	{
		Cursor cursor = session.query(getTableName(getClass()), ID_WHERE, new String[] {Integer.toString(id)}, null, null);
		try
		{
			if (!cursor.moveToFirst())
			{
				return false;
			}
			read(cursor);
			return true;
		}
		finally
		{
			cursor.close();
		}
	}

	public boolean delete(Session session)
	{
		return session.delete(getTableName(getClass()), ID_WHERE, new String[] {Integer.toString(_id)}) > 0;
	}

	/**
	 * Inserts a new object, updates a stored one, on the default session.
	 */
	public void persist()
	{
		Session session = SessionManager.getDefault();
		if (_id == 0)
		{
			insert(session);
		}
		else
		{
			session.update(getTableName(getClass()), getValues(), ID_WHERE, new String[] {Integer.toString(_id)});
		}
	}

	void read(Cursor cursor)
	{
		_id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
		try
		{
			for (Field field : getColumns(getClass()))
			{
				int index = cursor.getColumnIndexOrThrow(field.getName());
				if (field.getType() == int.class)
				{
					field.setInt(this, cursor.getInt(index));
				}
				else if (field.getType() == long.class)
				{
					field.setLong(this, cursor.getLong(index));
				}
				else
				{
					field.set(this, cursor.getString(index));
				}
			}
		}
		catch (IllegalAccessException e)
		{
			throw new RuntimeException(e);
		}
	}

	private ContentValues getValues()
	{
		ContentValues values = new ContentValues();
		try
		{
			for (Field field : getColumns(getClass()))
			{
				if (field.getType() == int.class)
				{
					values.put(field.getName(), field.getInt(this));
				}
				else if (field.getType() == long.class)
				{
					values.put(field.getName(), field.getLong(this));
				}
				else
				{
					values.put(field.getName(), (String) field.get(this));
				}
			}
		}
		catch (IllegalAccessException e)
		{
			throw new RuntimeException(e);
		}
		return values;
	}

	static String getTableName(Class<?> type)
	{
		return type.getAnnotation(Table.class).name();
	}

	static ArrayList<Field> getColumns(Class<?> type)
	{
		ArrayList<Field> columns = new ArrayList<Field>();
		for (Class<?> c = type; c != null; c = c.getSuperclass())
		{
			for (Field field : c.getDeclaredFields())
			{
				if (field.isAnnotationPresent(Column.class))
				{
					field.setAccessible(true);
					columns.add(field);
				}
			}
		}
		return columns;
	}
}
