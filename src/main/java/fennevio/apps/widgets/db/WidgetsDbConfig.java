/*
 * Database configuration for the widgets store: its name, SQLite use, the SQL logging flag and the
 * classes the database layer maps. The class lists are built once in a static block and shared by
 * every instance.
 */
package fennevio.apps.widgets.db;

import fennevio.apps.widgets.db.raw.RawAppWidget;
import fennevio.apps.widgets.db.raw.RawWidgetContainer;
import fennevio.apps.widgets.db.raw.RawWidgetStorage;
import fennevio.apps.widgets.db.raw.RawWidgetsFrame;

import java.util.ArrayList;
import java.util.List;

import tiny.lib.sorm.DatabaseConfig;
import tiny.lib.sorm.LegacyObject;
import tiny.lib.sorm.PersistentDbObject;

public class WidgetsDbConfig implements DatabaseConfig {

	static final ArrayList<Class<? extends LegacyObject>> legacyClasses;
	/**
	 * Holds the four raw record types whose entries live in WidgetDatabase's caches. They are
	 * added in this order: storage, frame, container, app widget.
	 */
	static final ArrayList<Class<? extends PersistentDbObject>> persistentClasses;
	
	static {
		legacyClasses = new ArrayList<Class<? extends LegacyObject>>();
		legacyClasses.add(LegacyWidgetsObject.class);

		persistentClasses = new ArrayList<Class<? extends PersistentDbObject>>();
		persistentClasses.add(RawWidgetStorage.class);
		persistentClasses.add(RawWidgetsFrame.class);
		persistentClasses.add(RawWidgetContainer.class);
		persistentClasses.add(RawAppWidget.class);
	}

	@Override
	public String getDatabaseName() {
		return "widgets";
	}

	@Override
	public boolean useSqlite() {
		return true;
	}

	@Override
	public List<Class<? extends LegacyObject>> getLegacyClasses() {
		// The static list itself is returned, so a caller that changes it changes it for every
		// instance.
		return legacyClasses;
	}

	@Override
	public List<Class<? extends PersistentDbObject>> getPersistentClasses() {
		return persistentClasses;
	}

	@Override
	public boolean autoCreate() {
		// Returns false, unlike useSqlite and logSql.
		return false;
	}

	@Override
	public boolean logSql() {
		return true;
	}
}
