package tiny.lib.sorm;

import java.util.List;

/**
 * What the app registers (ResourceUtil.registerImplementation) to name its database and tables.
 */
public interface DatabaseConfig
{
	String getDatabaseName();

	boolean useSqlite();

	List<Class<? extends LegacyObject>> getLegacyClasses();

	List<Class<? extends PersistentDbObject>> getPersistentClasses();

	/**
	 * True: missing tables are also created on every later open, not only when the database is
	 * created.
	 */
	boolean autoCreate();

	boolean logSql();
}
