/*
 * Process-wide singleton holding one cache for each of the four persisted record kinds: storages,
 * containers, frames and app widgets. Callers reach the cached entries through these public
 * fields.
 */
package fennevio.apps.widgets.db;

import fennevio.apps.widgets.db.cache.AppWidgetCache;
import fennevio.apps.widgets.db.cache.WidgetContainerCache;
import fennevio.apps.widgets.db.cache.WidgetStorageCache;
import fennevio.apps.widgets.db.cache.WidgetsFrameCache;

public class WidgetDatabase {
	/**
	 * Created when the class loads, so getInstance needs no null check or locking.
	 */
	private static WidgetDatabase instance = new WidgetDatabase();

	public static WidgetDatabase getInstance() {
		return instance;
	}

	public final WidgetStorageCache storages;
	public final WidgetContainerCache containers;
	public final WidgetsFrameCache frames;
	public final AppWidgetCache appWidgets;

	private WidgetDatabase() {
		storages = new WidgetStorageCache();
		containers = new WidgetContainerCache();
		frames = new WidgetsFrameCache();
		appWidgets = new AppWidgetCache();
	}
}
