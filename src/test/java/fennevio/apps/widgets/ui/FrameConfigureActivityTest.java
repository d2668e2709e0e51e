/*
 * Drives FrameConfigureActivity, the screen editor. Tests write frame, storage and container rows
 * into WidgetDatabase, allocate and bind hosted ids through AppWidgetServiceStub, and install
 * providers in ShadowAppWidgetManager. The system picker and configure activities are played by
 * taking the editor's started intent and answering it with receiveResult. After each step, idle()
 * runs the background loopers and 500 ms of the main looper. The asserts then read cell boxes from
 * the layout params of the WidgetFrame children in the WidgetsContainer grid.
 */
package fennevio.apps.widgets.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import fennevio.apps.widgets.Loopers;
import fennevio.apps.widgets.NewProcess;
import fennevio.apps.widgets.R;
import fennevio.apps.widgets.core.widget.WidgetType;
import fennevio.apps.widgets.db.WidgetDatabase;
import fennevio.apps.widgets.db.cache.WidgetContainerEntry;
import fennevio.apps.widgets.db.cache.WidgetStorageEntry;
import fennevio.apps.widgets.db.cache.WidgetsFrameEntry;
import fennevio.apps.widgets.db.raw.RawWidgetStorage;
import fennevio.apps.widgets.ui.grid.GridControlsView;
import fennevio.apps.widgets.ui.grid.HighlightFrame;
import fennevio.apps.widgets.ui.grid.MoveFrame;
import fennevio.apps.widgets.ui.grid.WidgetFrame;
import fennevio.apps.widgets.ui.grid.WidgetsContainer;
import platform.hidden.appwidget.ipc.AppWidgetServiceStub;
import tiny.lib.sorm.DbQuery;
import tiny.lib.sorm.SessionManager;

/** The screen editor: opening it, adding a widget and moving one. */
@RunWith(RobolectricTestRunner.class)
public class FrameConfigureActivityTest
{
	/**
	 * The app's own package, used for provider component names and for allocating hosted ids.
	 */
	private static final String PKG = "fennevio.apps.widgets";

	private final Application app = RuntimeEnvironment.getApplication();

	private final AppWidgetServiceStub service = AppWidgetServiceStub.asInterface(null);

	private final WidgetDatabase db = WidgetDatabase.getInstance();

	/**
	 * The controller is kept so that a test can recreate the activity from its saved state.
	 */
	private ActivityController<FrameConfigureActivity> editing;

	private Activity editor;

	private WidgetsContainer grid;

	@Before
	public void newProcess()
	{
		NewProcess.start();
	}

	@Test
	public void configureButtonOrPreviewTapOpensEditorWithWidgetsAtTheirCellsSizesAndOrder()
	{
		AppWidgetProviderInfo clock = provider("Clock", R.layout.widget_error, null);
		int frame = frame(20);
		// With 20 px cells, (1,2) 3x2 at order 5 and (4,0) 2x4 at order 1 appear in order-1-first
		// sequence as 80,0 40x80 then 20,40 60x40.
		placed(frame, clock, 1, 2, 3, 2, 5);
		placed(frame, clock, 4, 0, 2, 4, 1);
		Activity screens = Robolectric.buildActivity(ScreensActivity.class).setup().get();
		idle();

		screens.findViewById(R.id.btn_configure).performClick();
		// The configure button starts the editor for a result, while a tap on the preview starts
		// it plainly with the frame's id as "frame_id".
		Intent edit = shadowOf(screens).getNextStartedActivityForResult().intent;
		screens.findViewById(R.id.screen_preview).performClick();
		Intent tap = shadowOf(screens).getNextStartedActivity();
		assertEquals(FrameConfigureActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals(frame, tap.getIntExtra("frame_id", 0));

		open(edit);
		// turning the device makes the editor again from its saved state
		editor = editing.recreate().get();
		// recreate() builds new views, so the grid has to be looked up again.
		grid = editor.findViewById(R.id.container);
		idle();
		List<WidgetFrame> widgets = widgets();
		assertEquals(2, widgets.size());
		assertBox(widgets.get(0), 80, 0, 40, 80);
		assertBox(widgets.get(1), 20, 40, 60, 40);
	}

	@Test
	public void addButtonPlacesPickedWidgetTopLeftAfterItsConfigureAndCancelledPickLeavesNoRow()
	{
		AppWidgetProviderInfo clock = provider("Clock", R.layout.widget_error, null);
		// the provider's minimum size, in whole cells of 20 px: 5 by 2
		clock.minWidth = dp(100);
		clock.minHeight = dp(40);
		AppWidgetProviderInfo notes = provider("Notes", R.layout.widget_error, ContainerPreferenceActivity.class.getName());
		open(FrameConfigureActivity.createIntent(frame(20)));

		pick(clock, Activity.RESULT_OK);
		assertEquals(1, widgets().size());
		assertBox(widgets().get(0), 0, 0, 100, 40);

		// Notes has a configure activity, so no widget is added until that activity answers OK
		// with the same id it was given.
		pick(notes, Activity.RESULT_OK);
		assertEquals(1, widgets().size());
		Intent configure = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(notes.configure, configure.getComponent());
		shadowOf(editor).receiveResult(configure, Activity.RESULT_OK,
				new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, configure.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)));
		idle();
		assertEquals(2, widgets().size());
		// The 72 px default minimum takes 72/20=3.6 cells, rounded up to 4, so the box is 80x80.
		assertBox(widgets().get(1), 0, 0, 80, 80);

		pick(clock, Activity.RESULT_CANCELED);
		assertEquals(2, widgets().size());
		// A cancelled pick leaves the two existing storage rows and no new one.
		assertEquals(2, storageRows());
	}

	@Test
	public void widgetWhoseViewsCannotBeAppliedIsRefusedWithAMessage()
	{
		// The editor's own activity layout is given as the widget layout, and the editor refuses
		// the widget.
		AppWidgetProviderInfo broken = provider("Broken", R.layout.frame_edit_activity, null);
		open(FrameConfigureActivity.createIntent(frame(20)));

		pick(broken, Activity.RESULT_OK);
		assertEquals(0, widgets().size());
		assertEquals(app.getString(R.string.msg_widget_incompatible), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// The refused widget leaves no storage row behind.
		assertEquals(0, storageRows());
	}

	@Test
	public void withBindPermissionTheOwnProviderListIsShownSortedByLabelWithIcons()
	{
		provider("notes", R.layout.widget_error, null);
		provider("Clock", R.layout.widget_error, null);
		// With this permission, the editor shows its own provider list instead of starting the
		// system picker.
		shadowOf(app).grantPermissions("android.permission.BIND_APPWIDGET");
		open(FrameConfigureActivity.createIntent(frame(20)));

		addButton().performClick();
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Clock", label(list, 0));
		assertEquals("notes", label(list, 1));
		// The icons are loaded on background loopers, so they appear only after idling.
		idle();
		assertNotNull(((ImageView) item(list, 0).findViewById(R.id.icon)).getDrawable());

		shadowOf(list).clickOnItem(1);
		idle();
		assertEquals(1, widgets().size());
		// Choosing from the editor's own list binds the widget directly, and no activity is
		// started.
		assertNull(shadowOf(editor).getNextStartedActivity());
	}

	@Test
	public void draggingShowsCopyAndHighlightAndReleaseMovesOntoOthersButNotPastTheEdges()
	{
		AppWidgetProviderInfo clock = provider("Clock", R.layout.widget_error, null);
		int frame = frame(20);
		// The first widget takes cells (1,1) 3x2, which is 20,20 60x40; the second takes (6,4)
		// 2x2, which is 120,80 40x40.
		placed(frame, clock, 1, 1, 3, 2, 0);
		placed(frame, clock, 6, 4, 2, 2, 1);
		open(FrameConfigureActivity.createIntent(frame));
		WidgetFrame first = widgets().get(0);

		long down = SystemClock.uptimeMillis();
		touch(down, MotionEvent.ACTION_DOWN, 30, 30);
		// Moving by 100,60 px is 5 and 3 cells, which takes the first widget to cell (6,4) on top
		// of the second; the editor allows that overlap.
		touch(down, MotionEvent.ACTION_MOVE, 130, 90);
		MoveFrame copy = child(MoveFrame.class);
		assertEquals(first, copy.getSourceView());
		assertBox(child(HighlightFrame.class), 120, 80, 60, 40);
		touch(down, MotionEvent.ACTION_UP, 130, 90);
		idle();
		assertBox(first, 120, 80, 60, 40);
		assertNull(child(MoveFrame.class));
		assertNull(child(HighlightFrame.class));

		down = SystemClock.uptimeMillis();
		touch(down, MotionEvent.ACTION_DOWN, 170, 100);
		// The grab at 170,100 lies inside the moved widget, and dragging far up and left stops at
		// cell (0,0).
		touch(down, MotionEvent.ACTION_MOVE, -200, -100);
		touch(down, MotionEvent.ACTION_UP, -200, -100);
		idle();
		assertBox(first, 0, 0, 60, 40);

		// a cancelled drag drops its copy and leaves the widget where it was
		down = SystemClock.uptimeMillis();
		touch(down, MotionEvent.ACTION_DOWN, 30, 30);
		touch(down, MotionEvent.ACTION_MOVE, 130, 90);
		touch(down, MotionEvent.ACTION_CANCEL, 130, 90);
		assertNull(child(MoveFrame.class));
		assertEquals(1f, first.getAlpha(), 0f);
		assertBox(first, 0, 0, 60, 40);
		// a drag begun at once keeps its dimmed backdrop while the last one's fades out
		touch(SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 30, 30);
		// past both fades, short of a long press
		Loopers.idle(100);
		assertEquals(View.VISIBLE, ((View) ReflectionHelpers.getField(grid, "fadeLayer")).getVisibility());
	}

	// --- the host's part and the stored input

	private AppWidgetProviderInfo provider(String label, int layout, String configure)
	{
		AppWidgetProviderInfo info = new AppWidgetProviderInfo();
		// Each label gives the provider a distinct component name.
		info.provider = new ComponentName(PKG, PKG + ".components." + label);
		info.label = label;
		info.initialLayout = layout;
		info.icon = R.drawable.gardening_crosshairs;
		info.minWidth = info.minHeight = dp(72);
		if (configure != null)
			info.configure = new ComponentName(PKG, configure);
		shadowOf(AppWidgetManager.getInstance(app)).addInstalledProvider(info);
		return info;
	}

	/** Sizes as the platform's widget service keeps them: complex dimensions, read by the host. */
	public static int dp(int value)
	{
		// The result is an encoded complex dimension, not a pixel count; the host decodes it into
		// pixels.
		return TypedValue.createComplexDimension(value, TypedValue.COMPLEX_UNIT_DIP);
	}

	private int frame(int cellSize)
	{
		WidgetsFrameEntry frame = db.frames.create();
		frame.getObject().frameName = "Home";
		frame.getObject().cellSize = cellSize;
		frame.persist();
		return frame.getObject()._id;
	}

	/** A widget saved in an earlier run: its storage (slot 1: the hosted id, bound on the host's side) and its container row. */
	private void placed(int frame, AppWidgetProviderInfo info, int x, int y, int w, int h, int order)
	{
		WidgetStorageEntry storage = db.storages.create();
		storage.setType(WidgetType.AppWidget);
		// The hosted id is allocated and bound before the editor opens, as if an earlier run had
		// done it.
		int id = service.allocateAppWidgetId(PKG, storage.getId() + 2000);
		service.bindAppWidgetId(id, info.provider);
		storage.setInt(1, id);
		storage.save();
		WidgetContainerEntry container = db.containers.create();
		container.setPlacement(frame, storage.getId(), x, y, w, h);
		container.getObject().mOrder = order;
		container.persist();
	}

	/** The system picker: binds the chosen provider to the offered id (on OK) and answers. */
	private void pick(AppWidgetProviderInfo info, int result)
	{
		addButton().performClick();
		Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, pick.getAction());
		// The id is the one the editor offered in the pick intent; it is bound only on OK, and
		// returned with either result.
		int id = pick.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
		if (result == Activity.RESULT_OK)
			service.bindAppWidgetId(id, info.provider);
		shadowOf(editor).receiveResult(pick, result, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
		idle();
	}

	private void open(Intent intent)
	{
		// setup() takes the editor through create, start, resume and visible, so the grid is laid
		// out before the idle.
		editing = Robolectric.buildActivity(FrameConfigureActivity.class, intent).setup();
		editor = editing.get();
		grid = editor.findViewById(R.id.container);
		idle();
	}

	private void touch(long down, int action, float x, float y)
	{
		// Every event of one gesture shares its down time, while the event time is the current
		// clock.
		grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	/** Runs the background loopers' work, then the main looper's, layout and fades included. */
	private void idle()
	{
		Loopers.idle(500);
	}

	private List<WidgetFrame> widgets()
	{
		List<WidgetFrame> result = new ArrayList<WidgetFrame>();
		// The grid also holds controls, drag copies and highlights, so only WidgetFrame children
		// are kept.
		for (int i = 0; i < grid.getChildCount(); i++)
			if (grid.getChildAt(i) instanceof WidgetFrame)
				result.add((WidgetFrame) grid.getChildAt(i));
		return result;
	}

	private <T extends View> T child(Class<T> type)
	{
		for (int i = 0; i < grid.getChildCount(); i++)
			if (grid.getChildAt(i).getClass() == type)
				return type.cast(grid.getChildAt(i));
		return null;
	}

	private View addButton()
	{
		// The add button is the first child of the first row in the controls view.
		ViewGroup leftRow = (ViewGroup) child(GridControlsView.class).getChildAt(0);
		return leftRow.getChildAt(0);
	}

	private static View item(AlertDialog list, int index)
	{
		// The item's view is built from the adapter directly, with no recycled view passed in.
		return list.getListView().getAdapter().getView(index, null, list.getListView());
	}

	private static String label(AlertDialog list, int index)
	{
		return ((TextView) item(list, index).findViewById(R.id.title)).getText().toString();
	}

	private static int storageRows()
	{
		// Counts every stored widget row through the ORM, starting at offset 0 with a limit of -1.
		return DbQuery.list(RawWidgetStorage.class, SessionManager.getDefault(), 0, -1, null, null).size();
	}

	private static void assertBox(View view, int left, int top, int width, int height)
	{
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
		// Comparing one formatted string makes a failure show the whole box at once.
		assertEquals(left + "," + top + " " + width + "x" + height,
				params.leftMargin + "," + params.topMargin + " " + params.width + "x" + params.height);
	}
}
