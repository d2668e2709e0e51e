/*
 * Wraps one SQLiteDatabase: each method logs its statement and then runs it, returning the
 * platform's result, which is a cursor, the new row id or the count of rows changed or deleted.
 * The methods are package-private, so only sorm classes run SQL through it.
 */
package tiny.lib.sorm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import tiny.lib.log.Log;

/**
 * An open database. Every statement goes through here, so it is logged when the config asks.
 */
public class Session
{
	private final SQLiteDatabase database;

	private final boolean logSql;

	Session(SQLiteDatabase database, boolean logSql)
	{
		this.database = database;
		this.logSql = logSql;
	}

	void execute(String sql)
	{
		log(sql);
		database.execSQL(sql);
	}

	Cursor query(String table, String where, String[] whereArgs, String orderBy, String limit)
	{
		// Distinct false and null columns select every column; the limit string goes in as given,
		// so DbQuery's offset 10 and limit 5 become LIMIT 10,5.
		String sql = SQLiteQueryBuilder.buildQueryString(false, table, null, where, null, null, orderBy, limit);
		log(sql);
		// rawQuery binds whereArgs in order to the ? marks in where.
		return database.rawQuery(sql, whereArgs);
	}

	long insert(String table, ContentValues values)
	{
		log("INSERT INTO " + table + ": " + values);
		// insertOrThrow throws on failure instead of returning -1, so no caller ever gets -1 as a
		// row id.
		return database.insertOrThrow(table, null, values);
	}

	int update(String table, ContentValues values, String where, String[] whereArgs)
	{
		// The logged where shows its ? marks, not the bound arguments.
		log("UPDATE " + table + ": " + values + " WHERE " + where);
		return database.update(table, values, where, whereArgs);
	}

	int delete(String table, String where, String[] whereArgs)
	{
		log("DELETE FROM " + table + " WHERE " + where);
		return database.delete(table, where, whereArgs);
	}

	private void log(String sql)
	{
		if (logSql)
		{
			Log.debug("SQL: %s", sql);
		}
	}
}
