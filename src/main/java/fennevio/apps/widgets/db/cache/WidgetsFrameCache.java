/*
 * Cache of RawWidgetsFrame records wrapped as WidgetsFrameEntry, which AppWidgetEntry resolves by
 * frameId when it draws.
 */
package fennevio.apps.widgets.db.cache;

import fennevio.apps.widgets.db.raw.RawWidgetsFrame;

import tiny.lib.sorm.PersistentDbObject;

public class WidgetsFrameCache extends EntryCache<WidgetsFrameEntry> {

	public WidgetsFrameCache() {
	}

	@Override
	protected WidgetsFrameEntry wrap(PersistentDbObject obj) {
		return newEntry(obj);
	}

	protected WidgetsFrameEntry newEntry(PersistentDbObject obj) {
		return obj != null ? new WidgetsFrameEntry(obj) : new WidgetsFrameEntry();
	}

	@Override
	protected PersistentDbObject createObject() {
		return new RawWidgetsFrame();
	}

	@Override
	protected Class getObjectClass() {
		return RawWidgetsFrame.class;
	}
}
