/*
 * Keeps one static Session for the app's context and opens it through a SQLiteOpenHelper built
 * from the registered DatabaseConfig. PersistentDbObject and ObjectCache reach the database
 * through getDefault. Table creation turns each persistent class's @Table name and @Column fields
 * into a CREATE TABLE IF NOT EXISTS statement. That statement runs through a Session, so it is
 * logged like the rest.
 */
package tiny.lib.sorm;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;

import tiny.lib.misc.ResourceUtil;
import tiny.lib.sorm.annotations.Column;

/**
 * Opens the database that the registered DatabaseConfig names, creating one table per persistent
 * class when the database is created.
 */
public class SessionManager
{
	private static Session defaultSession;

	private static Context openedFor;

	/**
	 * The session of the app's context; a new application context (a new process) opens anew.
	 */
	public static synchronized Session getDefault()
	{
		Context context = ResourceUtil.getContext();
		// Contexts are compared by identity, so any other context object opens a new helper and
		// Session.
		if (defaultSession == null || openedFor != context)
		{
			DatabaseConfig config = ResourceUtil.getImplementation(DatabaseConfig.class);
			defaultSession = new Session(new DatabaseHelper(context, config).getWritableDatabase(), config.logSql());
			openedFor = context;
		}
		return defaultSession;
	}

	private static class DatabaseHelper extends SQLiteOpenHelper
	{
		private final DatabaseConfig config;

		DatabaseHelper(Context context, DatabaseConfig config)
		{
			// With the version fixed at 1, onUpgrade is never called; onOpen with autoCreate only
			// adds tables that do not exist yet, since IF NOT EXISTS leaves existing ones
			// unchanged.
			super(context, config.getDatabaseName(), null, 1);
			this.config = config;
		}

		@Override
		public void onCreate(SQLiteDatabase database)
		{
			createTables(database);
		}

		@Override
		public void onOpen(SQLiteDatabase database)
		{
			if (config.autoCreate())
			{
				createTables(database);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
		{
		}

		private void createTables(SQLiteDatabase database)
		{
			Session session = new Session(database, config.logSql());
			for (Class<? extends PersistentDbObject> type : config.getPersistentClasses())
			{
				StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(PersistentDbObject.getTableName(type))
					.append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
				for (Field field : PersistentDbObject.getColumns(type))
				{
					Class<?> fieldType = field.getType();
					// Example: @Table(name = "note") with int count and String title whose default
					// is x gives note (_id INTEGER PRIMARY KEY AUTOINCREMENT, count INTEGER, title
					// TEXT DEFAULT 'x'); any type other than int or long becomes TEXT.
					sql.append(", ").append(field.getName()).append(fieldType == int.class || fieldType == long.class ? " INTEGER" : " TEXT");
					String defaultValue = field.getAnnotation(Column.class).defaultValue();
					if (defaultValue.length() > 0)
					{
						// sqlEscapeString quotes the default, so it is taken as a string literal.
						sql.append(" DEFAULT ").append(DatabaseUtils.sqlEscapeString(defaultValue));
					}
				}
				session.execute(sql.append(')').toString());
			}
		}
	}
}
