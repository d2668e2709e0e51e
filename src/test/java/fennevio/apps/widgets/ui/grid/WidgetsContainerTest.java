/*
 * Tests of the screen editor grid inside FrameConfigureActivity, for one stored frame named
 * "Home". Widgets reach the grid only through add, which plays the system picker: it registers a
 * provider, binds the allocated id and returns the result, with an optional configure step.
 * Gestures are built from MotionEvents that share one down time. Every interaction ends in idle,
 * which runs WidgetsContainer's shared handler and then advances the main looper. Assertions read
 * private views by reflection, cell bounds, child order, intents sent for a result, and database
 * rows, which change only on save.
 */
package fennevio.apps.widgets.ui.grid;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.EditTextPreference;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.SeekBar;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import fennevio.apps.widgets.NewProcess;
import fennevio.apps.widgets.R;
import fennevio.apps.widgets.db.WidgetDatabase;
import fennevio.apps.widgets.db.cache.WidgetContainerEntry;
import fennevio.apps.widgets.db.cache.WidgetsFrameEntry;
import fennevio.apps.widgets.db.raw.RawWidgetsFrame;
import fennevio.apps.widgets.render.WidgetPrefs;
import fennevio.apps.widgets.ui.ContainerPreferenceActivity;
import fennevio.apps.widgets.ui.FrameConfigureActivity;
import fennevio.apps.widgets.ui.FrameConfigureActivityTest;
import fennevio.apps.widgets.ui.ScreensActivity;
import platform.hidden.appwidget.ipc.AppWidgetServiceStub;
import tiny.lib.sorm.SessionManager;
import tiny.lib.ui.preference.ColorPickerPreference;
import tiny.lib.ui.preference.SliderPreference;

/**
 * The screen editor's grid: widgets are put in through the add button as the system
 * picker's host, then touched, tapped and saved as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsContainerTest
{
	private FrameConfigureActivity activity;
	private WidgetsContainer container;
	private WidgetsFrameEntry frame;

	@Before
	public void setUp()
	{
		NewProcess.start();
		// The frame row must be persisted first, because its generated id goes into the editor's
		// intent.
		frame = WidgetDatabase.getInstance().frames.create();
		frame.getObject().frameName = "Home";
		frame.persist();
		activity = Robolectric.buildActivity(FrameConfigureActivity.class, FrameConfigureActivity.createIntent(frame.getObject()._id)).setup().get();
		container = activity.findViewById(R.id.container);
		idle(0);
	}

	private void idle(long ms)
	{
		// The container's private static handler is read by reflection. Its looper is drained
		// before main-looper time moves, so work it posts to the main thread is queued in time.
		Handler shared = ReflectionHelpers.getStaticField(WidgetsContainer.class, "sharedHandler");
		shadowOf(shared.getLooper()).idle();
		// Advancing by ms also runs main-thread posts delayed up to that long, such as long-press
		// timeouts and animations.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private WidgetFrame add(String name, ComponentName configure)
	{
		AppWidgetProviderInfo info = new AppWidgetProviderInfo();
		info.provider = new ComponentName(activity, name);
		info.initialLayout = R.layout.widget_error;
		info.configure = configure;
		// The minimum size comes from FrameConfigureActivityTest.dp(72). The resize test relies on
		// it when the widget stops shrinking.
		info.minWidth = info.minHeight = FrameConfigureActivityTest.dp(72);
		shadowOf(AppWidgetManager.getInstance(activity)).addInstalledProvider(info);
		((View) ReflectionHelpers.getField(container, "addButton")).performClick();
		// The add button starts the picker for a result. Its intent carries the widget id the
		// editor allocated.
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		int id = pick.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
		// The id is bound to the provider before RESULT_OK is returned, as the real picker would
		// do.
		AppWidgetServiceStub.asInterface(null).bindAppWidgetId(id, info.provider);
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
		// A provider with a configure activity makes the editor start that activity for a result
		// as well, so it too is answered with RESULT_OK.
		if (configure != null)
		{
			Intent conf = shadowOf(activity).getNextStartedActivityForResult().intent;
			shadowOf(activity).receiveResult(conf, Activity.RESULT_OK, new Intent());
		}
		idle(1000);
		List<WidgetFrame> all = widgets();
		// The widget just added is taken to be the last WidgetFrame child of the container.
		return all.get(all.size() - 1);
	}

	private List<WidgetFrame> widgets()
	{
		List<WidgetFrame> list = new ArrayList<WidgetFrame>();
		for (int i = 0; i < container.getChildCount(); i++)
			if (container.getChildAt(i) instanceof WidgetFrame)
				list.add((WidgetFrame) container.getChildAt(i));
		return list;
	}

	/**
	 * Set only on ACTION_DOWN, so the MOVE and UP events of one gesture carry the same down time,
	 * as real gestures do.
	 */
	private long downTime;

	private void touch(int action, float x, float y)
	{
		if (action == MotionEvent.ACTION_DOWN)
			downTime = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		container.dispatchTouchEvent(e);
		// The event goes back to the pool once it has been dispatched.
		e.recycle();
	}

	private void drag(float x, float y, float toX, float toY)
	{
		touch(MotionEvent.ACTION_DOWN, x, y);
		// A midway move comes before the final one, so the container sees the gesture travel.
		touch(MotionEvent.ACTION_MOVE, (x + toX) / 2, (y + toY) / 2);
		touch(MotionEvent.ACTION_MOVE, toX, toY);
		touch(MotionEvent.ACTION_UP, toX, toY);
		idle(1000);
	}

	private void longPress(float x, float y)
	{
		touch(MotionEvent.ACTION_DOWN, x, y);
		// Holding the press for 1000 ms of main-looper time lets the long-press timeout fire
		// before the release.
		idle(1000);
		touch(MotionEvent.ACTION_UP, x, y);
		idle(1000);
	}

	private void click(String button)
	{
		((View) ReflectionHelpers.getField(container, button)).performClick();
		idle(1000);
	}

	private PopupMenu menu(int item)
	{
		click("menuButton");
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		// The popup's listener is called directly with the item, instead of clicking in a shown
		// menu. The popup is returned so callers can read item states.
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
		idle(1000);
		return popup;
	}

	private ContainerMenuButton menuButton()
	{
		return ReflectionHelpers.getField(container, "menuButton");
	}

	private Rect cells(WidgetFrame w)
	{
		return w.getLayoutParams().getFrame().getBounds();
	}

	private List<WidgetContainerEntry> rows()
	{
		// These rows reflect only what has been saved, not where widgets sit on screen now.
		return WidgetDatabase.getInstance().containers.getByScreen(frame.getObject()._id);
	}

	@Test
	public void longPressShowsResizeFrameWhoseEdgesResizeAndInsideMoves()
	{
		add(".Clock", null);
		WidgetFrame w = add(".Notes", null);
		// The press at (40, 40) selects w, the widget added last.
		longPress(40, 40);
		ResizeFrame r = w.resizeFrame;
		// The resize frame is added as a sibling inside the container, not inside the widget.
		assertSame(container, r.getParent());
		// right edge out by 100 px: 8 cells of 10 px become 18
		drag(r.getRight() - 5, 40, r.getRight() + 95, 40);
		assertEquals(new Rect(0, 0, 18, 8), cells(w));
		// far in: held at the widget's minimum width (72 px)
		drag(r.getRight() - 5, 40, r.getRight() - 300, 40);
		assertEquals(7, cells(w).width());
		// left edge out past the grid: kept at column 0
		drag(r.getLeft() + 40, 40, r.getLeft() - 100, 40);
		assertEquals(0, cells(w).left);
		// inside the frame: a move
		drag(90, 40, 190, 140);
		// A 100 px move on 10 px cells shifts the widget by 10 cells. Ending the move also removes
		// the resize frame.
		assertEquals(10, cells(w).left);
		assertNull(w.resizeFrame);
		assertEquals(-1, container.indexOfChild(r));
		// a tap elsewhere cancels
		longPress(120, 120);
		r = w.resizeFrame;
		assertNotNull(r);
		// A tap well outside the selected widget cancels the selection.
		touch(MotionEvent.ACTION_DOWN, 300, 300);
		touch(MotionEvent.ACTION_UP, 300, 300);
		idle(1000);
		assertNull(w.resizeFrame);
		assertEquals(-1, container.indexOfChild(r));
	}

	@Test
	public void selectedWidgetButtons()
	{
		ComponentName configure = new ComponentName(activity, ScreensActivity.class);
		WidgetFrame a = add(".Clock", configure);
		WidgetFrame b = add(".Notes", null);
		// This drag moves b, the top widget, 4 cells down and right, so (10, 10) now hits only a.
		drag(40, 40, 80, 80);
		longPress(10, 10);
		click("configureButton");
		// Reconfiguring reuses the provider's configure activity with an extra that marks it as a
		// repeat.
		Intent reconfigure = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(configure, reconfigure.getComponent());
		assertTrue(reconfigure.getBooleanExtra("fennevio.apps.widgets.RECONFIGURE", false));
		click("upButton");
		// Up raises a above b in child order, which means a higher index. Down reverses that.
		assertTrue(container.indexOfChild(a) > container.indexOfChild(b));
		click("downButton");
		assertTrue(container.indexOfChild(a) < container.indexOfChild(b));
		// The point (117, 117) lies inside b's moved area only. b has no configure activity, so a
		// toast is shown.
		longPress(117, 117);
		click("configureButton");
		assertEquals(activity.getString(R.string.msg_no_config_available), ShadowToast.getTextOfLatestToast());
		int storage = b.widget.getStorage().getId();
		click("deleteButton");
		assertEquals(Arrays.asList(a), widgets());
		// Deleting removes the view at once, but the storage row is dropped only when the screen
		// is saved.
		assertNotNull(WidgetDatabase.getInstance().storages.get(storage));
		menu(R.id.menu_save);
		assertNull(WidgetDatabase.getInstance().storages.get(storage));
	}

	@Test
	public void containerMenu()
	{
		WidgetFrame a = add(".Clock", null);
		menu(R.id.menu_container_zoom);
		ZoomBoard board = menuButton().panel;
		assertSame(container, board.getParent());
		assertEquals(1f, board.getAlpha(), 0f);
		// The bottom-right area zooms to 2× with the pivot at the right edge and closes the board.
		// Choosing zoom again returns to 1×.
		board.findViewById(R.id.area_right_bottom).performClick();
		idle(1000);
		assertEquals(2f, container.getScaleX(), 0f);
		assertEquals(container.getWidth(), container.getPivotX(), 0f);
		assertNull(board.getParent());
		menu(R.id.menu_container_zoom);
		assertEquals(1f, container.getScaleX(), 0f);

		boolean borders = WidgetPrefs.getShowBorders();
		menu(R.id.menu_show_borders);
		assertEquals(!borders, WidgetPrefs.getShowBorders());
		assertEquals(!borders, a.getBackground() != null);
		// The popup opened for the second toggle still shows the earlier state as checked; the
		// click then sets the borders back.
		assertEquals(!borders, menu(R.id.menu_show_borders).getMenu().findItem(R.id.menu_show_borders).isChecked());
		assertEquals(borders, a.getBackground() != null);

		menu(R.id.menu_settings);
		Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(ContainerPreferenceActivity.class.getName(), settings.getComponent().getClassName());
		assertEquals("Home", settings.getStringExtra(activity.getString(R.string.cfg_virt_screen_name)));

		menu(R.id.menu_save);
		assertEquals(1, rows().size());
		// Save writes the rows but keeps the editor open. Cancel finishes without saving, so the
		// later drag leaves the stored cellX at 0.
		assertFalse(activity.isFinishing());
		drag(40, 40, 80, 80);
		menu(R.id.menu_cancel);
		assertTrue(activity.isFinishing());
		assertEquals(0, rows().get(0).getCellX());
	}

	@Test
	public void screenSettingsAreReturnedAndApplied()
	{
		WidgetFrame a = add(".Clock", null);
		drag(40, 40, 80, 80);
		menu(R.id.menu_settings);
		Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
		ActivityController<ContainerPreferenceActivity> shown = Robolectric.buildActivity(ContainerPreferenceActivity.class, settings).setup();
		ContainerPreferenceActivity prefs = shown.get();
		EditTextPreference name = (EditTextPreference) prefs.findPreference(prefs.getString(R.string.cfg_virt_screen_name));
		SliderPreference size = (SliderPreference) prefs.findPreference(prefs.getString(R.string.cfg_virt_screen_cell_size));
		ColorPickerPreference color = (ColorPickerPreference) prefs.findPreference(prefs.getString(R.string.cfg_virt_screen_back_color));
		assertEquals("Home", name.getText());
		assertEquals(10, size.getValue());
		// the slider's dialog runs from 1 to 50
		prefs.getListView().performItemClick(null, 2, 2);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		SeekBar bar = ReflectionHelpers.getField(size, "seekBar");
		// The seek bar counts from 0, so a max of 49 maps to values 1 through 50, and progress 19
		// gives 20.
		assertEquals(49, bar.getMax());
		bar.setProgress(19);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		assertEquals(20, size.getValue());
		color.setColor(0xFF336699);
		name.setText("");
		// turning the device keeps what the settings show
		prefs = shown.recreate().get();
		// The values set before the recreate, a cell size of 20 and the new colour, are what OK
		// returns.
		prefs.findViewById(R.id.okButton).performClick();
		assertTrue(prefs.isFinishing());
		// The editor gets exactly the result code and intent that the settings activity finished
		// with.
		shadowOf(activity).receiveResult(settings, shadowOf(prefs).getResultCode(), shadowOf(prefs).getResultIntent());
		idle(1000);
		assertEquals(20, container.getCellSize());
		assertEquals(0xFF336699, container.getScreenBackground());
		// After the settings were cleared to a blank name, the container still reports "Home".
		assertEquals("Home", container.getScreenName());
		// the widget keeps its place in pixels: cell 4 of 10 px is cell 2 of 20 px
		assertEquals(new Rect(2, 2, 6, 6), cells(a));
		// Cell 2 at 20 px per cell puts the widget's left edge at 40 px.
		assertEquals(40, a.getLeft());

		ContainerPreferenceActivity cancelled = Robolectric.buildActivity(ContainerPreferenceActivity.class, settings).setup().get();
		cancelled.findViewById(R.id.cancelButton).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
		// Both cancel and back return RESULT_CANCELED. Cancel also sends no intent.
		assertNull(shadowOf(cancelled).getResultIntent());
		ContainerPreferenceActivity back = Robolectric.buildActivity(ContainerPreferenceActivity.class, settings).setup().get();
		back.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
	}

	@Test
	public void backSavesTheScreenAndCloses()
	{
		WidgetFrame a = add(".Clock", null);
		WidgetFrame b = add(".Notes", null);
		drag(40, 40, 80, 80);
		// The drag moves b. The press then selects a, and Up puts a above b, so a is saved after
		// b.
		longPress(10, 10);
		click("upButton");
		menu(R.id.menu_settings);
		Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
		// New settings are applied without opening the settings screen: cell size 20 and a colour.
		shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, ContainerPreferenceActivity.createIntent("Home", 20, 0xFF112233));
		// the first back only closes the resize frame
		activity.onBackPressed();
		idle(1000);
		assertFalse(activity.isFinishing());
		assertNull(a.resizeFrame);
		shadowOf(activity.getApplication()).clearStartedServices();
		// The second back saves, asks for a widget update and finishes the activity.
		activity.onBackPressed();
		idle(1000);
		assertTrue(activity.isFinishing());
		assertEquals("ACTION_UPDATE_WIDGETS", shadowOf(activity.getApplication()).getNextStartedService().getAction());
		List<WidgetContainerEntry> rows = rows();
		assertEquals(2, rows.size());
		assertEquals(b.widget.getStorage().getId(), rows.get(0).getWidgetStorageId());
		// b moved to cell (4, 4) with size 8 × 8 on 10 px cells. At 20 px per cell that becomes
		// (2, 2), 4 × 4.
		assertEquals(Arrays.asList(2, 2, 4, 4), Arrays.asList(rows.get(0).getCellX(), rows.get(0).getCellY(), rows.get(0).getWidth(), rows.get(0).getHeight()));
		assertEquals(a.widget.getStorage().getId(), rows.get(1).getWidgetStorageId());
		RawWidgetsFrame saved = new RawWidgetsFrame();
		saved.load(SessionManager.getDefault(), frame.getObject()._id);
		assertEquals(0xFF112233, saved.backgroundColor);
		assertEquals(20, saved.cellSize);
		assertNotNull(frame.getReflectionPath());
		// Saving also writes the frame's bitmap under cacheDir/bitmaps/<id>.png and records a
		// reflection path.
		assertTrue(new File(activity.getCacheDir(), "bitmaps/" + frame.getObject()._id + ".png").exists());
	}

	@Test
	public void backIsTakenByTheZoomBoardAndTheZoomBeforeSaving()
	{
		menu(R.id.menu_container_zoom);
		// The first back only closes the zoom board.
		activity.onBackPressed();
		assertFalse(menuButton().isPanelShown());
		menu(R.id.menu_container_zoom);
		menuButton().panel.findViewById(R.id.area_left_top).performClick();
		idle(1000);
		// With the grid zoomed in, back first returns it to 1× and keeps the editor open. Only the
		// next back finishes.
		activity.onBackPressed();
		assertEquals(1f, container.getScaleX(), 0f);
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		idle(1000);
		assertTrue(activity.isFinishing());
	}
}
