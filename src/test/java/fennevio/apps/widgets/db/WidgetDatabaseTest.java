/*
 * Checks WidgetDatabase persistence in three ways: it writes through the caches, reads back
 * through newly built cache objects as a new process would, and cross-checks the SQLite file with
 * raw SQL. The sql helper opens its own connection to the "widgets" database on each call. That
 * lets it read what the caches saved and insert rows without going through them. The tests cover
 * storage slots, a frame with its containers and app-widget row, and the schema's tables and
 * column defaults.
 */
package fennevio.apps.widgets.db;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import fennevio.apps.widgets.core.widget.WidgetType;
import fennevio.apps.widgets.db.cache.*;
import fennevio.apps.widgets.db.raw.RawWidgetContainer;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetDatabaseTest
{
	private final WidgetDatabase db = WidgetDatabase.getInstance();

	/** First column of the first row, read from the database file itself. */
	private static String sql(String query, String... args)
	{
		// The connection is opened read-write so that INSERT statements work, and the finally
		// block closes it after the cursor.
		SQLiteDatabase file = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("widgets").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		try (Cursor c = file.rawQuery(query, args))
		{
			// An INSERT runs when its cursor is first moved.
			return c.moveToFirst() ? c.getString(0) : null;
		}
		finally
		{
			file.close();
		}
	}

	@Test
	public void storageSlotsSurviveSaveNewProcessAndDelete()
	{
		WidgetStorageEntry entry = db.storages.create();
		entry.setType(WidgetType.AppWidget);
		// Slots 1, 2 and 20 are set; 20 is accepted, while 21 throws below.
		entry.setInt(1, 42);
		entry.setBoolean(2, true);
		entry.setInt(20, -5);
		entry.save();
		try
		{
			entry.setInt(21, 1);
			fail();
		}
		catch (RuntimeException expected)
		{
		}
		// Slot 1 lives in column data1, and the helper returns it as the text "42".
		assertEquals("42", sql("SELECT data1 FROM widgets_storage WHERE _id = ?", "" + entry.getId()));

		// A new process starts with an empty cache.
		WidgetStorageEntry read = new WidgetStorageCache().get(entry.getId());
		assertEquals(WidgetType.AppWidget, read.getType());
		assertEquals(42, read.getInt(1, 0));
		assertTrue(read.getBoolean(2, false));
		// Slot 20 holds -5, which reads back as false even though the default passed is true.
		assertFalse(read.getBoolean(20, true));
		// Slot 3 was never set, so the default passed in comes back.
		assertTrue(read.getBoolean(3, true));

		assertTrue(db.storages.delete(entry.getId()));
		// The count comes back as a string, because the helper reads every column with getString.
		assertEquals("0", sql("SELECT count(*) FROM widgets_storage"));
		assertNull(new WidgetStorageCache().get(entry.getId()));
	}

	@Test
	public void frameContainersAndAppWidgetSurviveSaveNewProcessAndDelete()
	{
		WidgetsFrameEntry frame = db.frames.create();
		frame.getObject().frameName = "Home";
		frame.getObject().backgroundColor = 0xff102030;
		frame.getObject().cellSize = 25;
		frame.persist();
		int id = frame.getObject()._id;
		// Storages 100, 101 and 102 get orders 2, 0 and 1, so getByScreen, which sorts by order,
		// returns 101, 102, 100.
		int[] orders = { 2, 0, 1 };
		for (int i = 0; i < 3; i++)
		{
			WidgetContainerEntry c = db.containers.create();
			c.setPlacement(id, 100 + i, i, 1, 4, 3);
			c.getObject().mOrder = orders[i];
			c.persist();
		}
		// This container sits on frame id+1, so getByScreen(id) leaves it out and
		// removeByScreen(id) leaves its row alone.
		WidgetContainerEntry elsewhere = db.containers.create();
		elsewhere.setPlacement(id + 1, 9, 0, 0, 1, 1);
		elsewhere.persist();
		AppWidgetEntry widget = db.appWidgets.create();
		widget.getObject().appWidgetId = 77;
		widget.getObject().frameId = id;
		widget.persist();
		// The WHERE clause on cellSize = 25 also proves that the cell size was written.
		assertEquals("Home", sql("SELECT frameName FROM frame_list WHERE _id = ? AND cellSize = 25", "" + id));

		// A new process starts with empty caches.
		WidgetsFrameEntry read = new WidgetsFrameCache().get(id);
		assertEquals("Home", read.getObject().frameName);
		assertEquals(0xff102030, read.getObject().backgroundColor);
		assertEquals(25, read.getCellSize());
		ArrayList<WidgetContainerEntry> onScreen = new WidgetContainerCache().getByScreen(id);
		assertEquals(3, onScreen.size());
		assertEquals(101, onScreen.get(0).getWidgetStorageId());
		assertEquals(102, onScreen.get(1).getWidgetStorageId());
		RawWidgetContainer first = onScreen.get(2).getObject();
		// Storage 100, the first one placed, comes last with cell (0,1) and size 4x3, matching the
		// values its loop pass passed to setPlacement.
		assertEquals("100 0 1 4 3", first.widgetStorageId + " " + first.cellX + " " + first.cellY + " " + first.width + " " + first.height);
		assertEquals(id, new AppWidgetCache().findByAppWidgetId(77).getObject().frameId);
		assertNull(new AppWidgetCache().findByAppWidgetId(78));

		db.containers.removeByScreen(id);
		assertTrue(db.containers.getByScreen(id).isEmpty());
		// Only the container on the other frame remains.
		assertEquals("1", sql("SELECT count(*) FROM widget_list"));
		assertTrue(db.frames.delete(id));
		assertTrue(db.appWidgets.delete(widget.getObject()._id));
		assertNull(new WidgetsFrameCache().get(id));
		assertEquals("0", sql("SELECT count(*) FROM app_widgets"));
	}

	/** One table per persistent class, with the columns' defaults for rows written without them. */
	@Test
	public void schemaHasATablePerClassWithDefaults()
	{
		// A read through the caches opens the database, so its tables exist before sqlite_master
		// is queried.
		db.frames.values();
		// The two bound names leave out the platform's metadata table and the sequence table that
		// SQLite keeps.
		assertEquals("app_widgets frame_list widget_list widgets_storage",
				sql("SELECT group_concat(name, ' ') FROM (SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT IN (?, ?) ORDER BY name)",
						"android_metadata", "sqlite_sequence"));
		sql("INSERT INTO frame_list (frameName) VALUES (?)", "Bare");
		sql("INSERT INTO widgets_storage (data1) VALUES (?)", "x");
		// The raw frame row sets only frameName, so cellSize takes its column default of 10; the
		// storage row has no type and reads as Unknown.
		assertEquals(10, new WidgetsFrameCache().values().get(0).getObject().cellSize);
		assertEquals(WidgetType.Unknown, new WidgetStorageCache().values().get(0).getType());
	}
}
