/*
 * Robolectric tests that drive ScreensActivity as a user would, through intents, button clicks,
 * dialog buttons, menu items and the menu key. They then check the pager's pages, the
 * WidgetDatabase tables, and the services and activities the app was asked to start. Test data
 * goes straight into the database through frame and widget before the activity is built. start
 * builds the activity, and idle then waits until previews loaded on BackgroundExecutor have
 * reached the main thread, so assertions see finished pages.
 */
package fennevio.apps.widgets.ui;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import fennevio.apps.widgets.NewProcess;
import fennevio.apps.widgets.R;
import fennevio.apps.widgets.components.WidgetsProvider;
import fennevio.apps.widgets.components.WidgetsService;
import fennevio.apps.widgets.core.widget.WidgetType;
import fennevio.apps.widgets.db.WidgetDatabase;
import fennevio.apps.widgets.db.cache.WidgetContainerEntry;
import fennevio.apps.widgets.db.cache.WidgetStorageEntry;
import fennevio.apps.widgets.db.cache.WidgetsFrameEntry;
import fennevio.apps.widgets.render.ScreenCache;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import tiny.lib.misc.table.BackgroundExecutor;
import tiny.lib.ui.widget.ExHelpActivity;

@RunWith(RobolectricTestRunner.class)
public class ScreensActivityTest
{
	/**
	 * JUnit builds a fresh instance for each test method, so both fields are read once per test,
	 * before freshApp runs.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final WidgetDatabase db = WidgetDatabase.getInstance();

	@Before
	public void freshApp()
	{
		NewProcess.start();
	}

	@Test
	public void startRefreshesWidgetsAndShowsEmptyScreen()
	{
		// Read before any activity exists, so this started service comes from app or process setup
		// and not from ScreensActivity.
		Intent refresh = shadowOf(app).getNextStartedService();
		assertEquals(WidgetsService.class.getName(), refresh.getComponent().getClassName());
		assertEquals("ACTION_UPDATE_WIDGETS", refresh.getAction());

		// No frames are stored yet. The launcher intent is not a configure request, so the
		// add-widget hint stays hidden (compare the configure test, where it shows).
		ScreensActivity activity = start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_screen).getVisibility());
		assertTrue(activity.findViewById(R.id.btn_create).isShown());
		assertEquals(View.GONE, activity.findViewById(R.id.widget_add_hint).getVisibility());
		assertEquals(0, activity.pagerAdapter.getCount());
	}

	@Test
	public void createScreenNamedAsTypedOrByPanelAndId()
	{
		// Three creation attempts: one with a typed name, one blank and one cancelled. Only the
		// first two make a frame, which the later count of 2 relies on.
		ScreensActivity activity = start(new Intent());
		activity.findViewById(R.id.btn_create).performClick();
		enterName("Kitchen", BUTTON_POSITIVE);
		shadowOf(activity).clickMenuItem(R.id.menu_add);
		enterName("", BUTTON_POSITIVE);
		shadowOf(activity).clickMenuItem(R.id.menu_add);
		enterName("Spare", BUTTON_NEGATIVE);

		List<WidgetsFrameEntry> frames = db.frames.values();
		assertEquals(2, frames.size());
		// A blank name is replaced by the panel string, a space and the new row's id. If that id
		// is 2, the expected title is the panel string followed by " 2".
		String panel = app.getString(R.string.panel) + " " + frames.get(1).getObject()._id;
		assertEquals("Kitchen", frames.get(0).getObject().frameName);
		assertEquals(panel, frames.get(1).getObject().frameName);
		assertEquals(2, activity.pagerAdapter.getCount());
		assertEquals("Kitchen", activity.pagerAdapter.getPageTitle(0));
		assertEquals(panel, activity.pagerAdapter.getPageTitle(1));
		assertEquals(View.GONE, activity.emptyScreen.getVisibility());
	}

	@Test
	public void browseShowsNamesPreviewsAndTooltipsOnceForThreeStarts() throws Exception
	{
		int saved = frame("Saved");
		frame("Blank");
		// Only "Saved" gets a reflection PNG under cacheDir/bitmaps. "Blank" therefore has no
		// picture of its own and shows the shared ScreenCache placeholder.
		File reflection = new File(app.getCacheDir(), "bitmaps/" + saved + ".reflect.png");
		reflection.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(reflection))
		{
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Four simulated process starts: the tooltips appear on the first three and not on the
		// fourth.
		for (int start = 0; start < 4; start++)
		{
			NewProcess.start();
			ScreensActivity activity = start(new Intent());
			int tooltips = 0;
			ViewGroup bubbles = null;
			for (int i = 0; i < activity.viewPager.getChildCount(); i++)
			{
				ViewGroup frame = activity.viewPager.getChildAt(i).findViewById(R.id.tooltip_frame);
				tooltips += frame.getChildCount();
				// The page whose tooltip frame holds three children carries all the bubbles, so it
				// is kept for the layout check below.
				if (frame.getChildCount() == 3)
					bubbles = frame;
			}
			assertEquals(start < 3 ? 3 : 0, tooltips);
			if (bubbles != null)
			{
				// the edit bubble reaches left of its button and the delete bubble right of its own
				assertTrue(bubbles.getChildAt(1).getRight() <= bubbles.getChildAt(2).getLeft());
			}
			Drawable picture = preview(activity, "Saved").getDrawable();
			assertTrue(picture instanceof BitmapDrawable && !(picture instanceof ScreenCache));
			ScreenCache placeholder = (ScreenCache) preview(activity, "Blank").getDrawable();
			// the shared placeholder outlives the pages that show it
			activity.recreate();
			// After recreate, the old pages are gone. The placeholder bitmap must not be recycled
			// with them, because the new pages draw it too.
			idle();
			assertFalse(placeholder.getBitmap().isRecycled());
		}
	}

	@Test
	public void deleteAsksThenRemovesFrameContainersAndStorage() throws Exception
	{
		int doomed = frame("Doomed");
		int kept = frame("Kept");
		// Two storage rows hang off the doomed frame and one off the kept frame. The array holds
		// their storage ids, not container ids.
		int[] storages = {widget(doomed), widget(doomed), widget(kept)};
		ScreensActivity activity = start(new Intent());
		// The preview's grandparent is the page item that also holds this frame's delete button.
		View delete = ((View) preview(activity, "Doomed").getParent().getParent()).findViewById(R.id.btn_delete);

		delete.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_NEGATIVE).performClick();
		// The negative button must leave every row in place. idle lets any background deletion
		// finish before the check.
		idle();
		assertNotNull(db.frames.get(doomed));

		// Earlier service starts are cleared, so the next started service read below can only come
		// from this deletion.
		shadowOf(app).clearStartedServices();
		delete.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
		idle();
		assertNull(db.frames.get(doomed));
		assertTrue(db.containers.getByScreen(doomed).isEmpty());
		assertNull(db.storages.get(storages[0]));
		assertNull(db.storages.get(storages[1]));
		// Rows of other frames survive: only the doomed frame's containers and their storage rows
		// are removed.
		assertEquals(1, db.containers.getByScreen(kept).size());
		assertNotNull(db.storages.get(storages[2]));
		assertEquals("ACTION_UPDATE_WIDGETS", shadowOf(app).getNextStartedService().getAction());
		assertEquals(1, activity.pagerAdapter.getCount());
		assertEquals("Kept", activity.pagerAdapter.getPageTitle(0));
	}

	@Test
	public void configureStepBindsWidgetToTappedScreen()
	{
		int one = frame("One");
		int two = frame("Two");
		// The launcher's widget, bound to the app's provider before its configure step.
		int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetsProvider.class, R.layout.widget_invalid_empty);
		Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
		// The same launcher widget id is configured twice, against two different frames.
		for (int frame : new int[] {one, two})
		{
			ScreensActivity activity = start(configure);
			assertEquals(View.VISIBLE, activity.findViewById(R.id.widget_add_hint).getVisibility());
			// Tapping a page's preview in configure mode binds the widget to that frame and
			// finishes with RESULT_OK and the widget id.
			preview(activity, frame == one ? "One" : "Two").performClick();

			assertTrue(activity.isFinishing());
			assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
			assertEquals(id, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
			// Still one appWidgets row after the second pass, so rebinding an id replaces its
			// frame instead of adding a row.
			assertEquals(1, db.appWidgets.values().size());
			assertEquals(frame, db.appWidgets.findByAppWidgetId(id).getObject().frameId);
		}
	}

	@Test
	public void trialOverOffersToBuyTheKey() throws Exception
	{
		start(new Intent());
		// Right after the first run, no offer dialog is shown.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// The host's clock: the first run was eight days ago.
		app.getSharedPreferences("widgets", Context.MODE_PRIVATE).edit().putLong(app.getString(R.string.cfg_f_run_time), System.currentTimeMillis() - 8L * 24 * 3600 * 1000).commit();
		// The stored first-run time is moved back 8 days (8 × 24 × 3600 × 1000 = 691,200,000 ms),
		// and a new start now shows the offer.
		start(new Intent());
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.no_thanks), offer.getButton(BUTTON_NEGATIVE).getText().toString());
		offer.getButton(BUTTON_POSITIVE).performClick();
		// The activity launch from the positive button is only seen after the main looper runs.
		ShadowLooper.idleMainLooper();
		assertEquals(Uri.parse("market://details?id=fennevio.apps.widgets.key"), shadowOf(app).getNextStartedActivity().getData());
	}

	@Test
	public void mainMenuOpensAboutLogsWriteToUsAndOpensOnMenuKey()
	{
		ScreensActivity activity = start(new Intent());
		shadowOf(activity).clickMenuItem(R.id.menu_about);
		Intent help = shadowOf(activity).getNextStartedActivity();
		assertEquals(ExHelpActivity.class.getName(), help.getComponent().getClassName());
		assertEquals(Uri.parse("help://about"), help.getData());

		shadowOf(activity).clickMenuItem(R.id.menu_write_to_us);
		// "Write to us" is checked only through the log line it leaves under the tag "Widgets".
		assertTrue(ShadowLog.getLogsForTag("Widgets").stream().anyMatch(log -> log.msg.contains("SEND_DEBUG_REPORT")));

		activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		// The popup window appears only after the posted work from the menu key has run.
		ShadowLooper.idleMainLooper();
		assertNotNull(shadowOf(app).getLatestPopupWindow());
	}

	private static ScreensActivity start(Intent intent)
	{
		// setup() takes the activity through create, start and resume. idle then lets the page
		// previews finish loading.
		ScreensActivity activity = Robolectric.buildActivity(ScreensActivity.class, intent).setup().get();
		idle();
		return activity;
	}

	/** Runs the main looper and, through it, the previews loading on the app's background thread. */
	private static void idle()
	{
		// Runs main-thread work first, so any background loads it schedules are queued before the
		// latch task.
		ShadowLooper.idleMainLooper();
		CountDownLatch done = new CountDownLatch(1);
		// Queues a countdown on BackgroundExecutor and waits up to 5 seconds for it. A timeout
		// fails the assertion rather than hanging the test.
		BackgroundExecutor.execute(done::countDown);
		try
		{
			assertTrue(done.await(5, TimeUnit.SECONDS));
		}
		catch (InterruptedException e)
		{
			// Turns the checked interrupt into a test failure, so callers need no throws clause.
			throw new AssertionError(e);
		}
		// Delivers to the views whatever the background work posted back to the main thread.
		ShadowLooper.idleMainLooper();
	}

	private static void enterName(String name, int button)
	{
		// The name dialog's custom view is assumed to be the EditText itself.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(button).performClick();
		// Lets the button's handler and any work it posts finish before the caller checks the
		// result.
		ShadowLooper.idleMainLooper();
	}

	private int frame(String name)
	{
		// The row is persisted before its generated _id is read and returned.
		WidgetsFrameEntry frame = db.frames.create();
		frame.getObject().frameName = name;
		frame.persist();
		return frame.getObject()._id;
	}

	/** A widget placed on the frame: its storage row's id. */
	private int widget(int frame)
	{
		WidgetStorageEntry storage = db.storages.create();
		storage.setType(WidgetType.AppWidget);
		// The storage row is saved first so that its id exists for the container placement that
		// refers to it.
		storage.save();
		WidgetContainerEntry container = db.containers.create();
		container.setPlacement(frame, storage.getId(), 0, 0, 4, 2);
		container.persist();
		return storage.getId();
	}

	private static ImageView preview(ScreensActivity activity, String name)
	{
		for (int i = 0; i < activity.viewPager.getChildCount(); i++)
		{
			// Only pages the ViewPager currently has as children are searched. A name not shown on
			// any of them fails with an AssertionError.
			View page = activity.viewPager.getChildAt(i);
			if (name.equals(((TextView) page.findViewById(R.id.screen_name)).getText().toString()))
				return page.findViewById(R.id.screen_preview);
		}
		throw new AssertionError("no page " + name);
	}
}
