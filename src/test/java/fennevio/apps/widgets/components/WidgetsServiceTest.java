/*
 * Plays the launcher, the platform and hosted widgets around WidgetsService, then checks the views
 * the service pushed into ShadowAppWidgetManager. setUp replaces the AppWidgetManager's private
 * service with a proxy that records data-change calls into notified. It also resets the process
 * statics with NewProcess and installs a provider for hosted widgets. Helpers write frame,
 * app-widget and container rows into WidgetDatabase. command() then starts the service and idles
 * every looper, so drawing and notifications have landed before the asserts. Each test uses its
 * own app-widget ids.
 */
package fennevio.apps.widgets.components;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.android.internal.appwidget.IAppWidgetService;

import fennevio.apps.widgets.Loopers;
import fennevio.apps.widgets.NewProcess;
import fennevio.apps.widgets.R;
import fennevio.apps.widgets.a.c.properties.WidgetStorageAccess;
import fennevio.apps.widgets.appwidget.host.WidgetHost;
import fennevio.apps.widgets.core.widget.WidgetFactory;
import fennevio.apps.widgets.core.widget.WidgetType;
import fennevio.apps.widgets.db.WidgetDatabase;
import fennevio.apps.widgets.db.cache.AppWidgetEntry;
import fennevio.apps.widgets.db.cache.WidgetContainerEntry;
import fennevio.apps.widgets.db.cache.WidgetsFrameEntry;
import fennevio.apps.widgets.ui.FrameConfigureActivity;
import fennevio.apps.widgets.ui.ScreensActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;


import platform.hidden.appwidget.ipc.AppWidgetServiceStub;

/**
 * The home-screen widget as the launcher sees it: WidgetsService draws each bound widget into
 * ShadowAppWidgetManager; the test plays the launcher, the hosted widgets' provider and the clock.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsServiceTest
{
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * The same database singleton the service reads, so rows written through it are what the
	 * service draws.
	 */
	private final WidgetDatabase db = WidgetDatabase.getInstance();

	/** Data changes that reach the platform's widget service: {package, ids, view id}. */
	private final List<Object[]> notified = new ArrayList<Object[]>();

	/**
	 * Installed in setUp so that hosted() can bind widgets to it; its initial layout is the error
	 * layout.
	 */
	private AppWidgetProviderInfo provider;

	@Before
	public void setUp() throws Exception
	{
		// The platform's widget service, which the shadow leaves out, records data changes.
		Field field = AppWidgetManager.class.getDeclaredField("mService");
		// mService is private, so reflection has to open it before the proxy can be set.
		field.setAccessible(true);
		// The argument array is kept exactly as it was passed, and every other call on the proxy
		// returns null.
		field.set(AppWidgetManager.getInstance(app), Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { IAppWidgetService.class }, (p, m, a) -> {
			if (m.getName().equals("notifyAppWidgetViewDataChanged"))
				notified.add(a);
			return null;
		}));
		// Runs after the proxy is in place and before any row is written, so statics left by
		// earlier tests cannot change what this test sees.
		NewProcess.start();
		provider = new AppWidgetProviderInfo();
		provider.provider = new ComponentName(app, WidgetsProvider.class);
		provider.minWidth = provider.minHeight = 100;
		provider.initialLayout = R.layout.widget_error;
		// Without this registration, the bind calls in home() and hosted() would have no provider
		// to resolve.
		shadowOf(AppWidgetManager.getInstance(app)).addInstalledProvider(provider);
	}

	private static void idle()
	{
		// With 0 ms, the main looper runs only messages that are already due; delayed ones stay
		// queued.
		Loopers.idle(0);
	}

	private static WidgetsService command(Intent intent)
	{
		// Each call builds a fresh service instance, so fields held by one command's service do
		// not carry over to the next; idling afterwards lets its handed-off work finish.
		WidgetsService service = Robolectric.buildService(WidgetsService.class, intent).create().startCommand(0, 1).get();
		idle();
		return service;
	}

	private WidgetsFrameEntry frame(int color)
	{
		WidgetsFrameEntry frame = db.frames.create();
		frame.getObject().backgroundColor = color;
		frame.persist();
		return frame;
	}

	/** The launcher places the app's widget and ScreensActivity binds it to the frame. */
	private int home(int id, int frameId)
	{
		// Binding in the shadow is what lets getViewFor return the views once the service updates
		// this id; the row then ties the id to its frame.
		shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(id, new ComponentName(app, WidgetsProvider.class));
		AppWidgetEntry entry = db.appWidgets.create();
		entry.getObject().frameId = frameId;
		entry.getObject().appWidgetId = id;
		entry.persist();
		return id;
	}

	/**
	 * A hosted widget made as the editor makes it, bound and its views published; with null views
	 * it has an id but no provider, so it draws the error layout.
	 */
	private WidgetHost hosted(RemoteViews views)
	{
		WidgetStorageAccess storage = db.storages.create();
		storage.setType(WidgetType.AppWidget);
		storage.save();
		// A storage of type AppWidget comes back from the factory as a WidgetHost, which is why
		// the cast holds.
		WidgetHost host = (WidgetHost) WidgetFactory.createWidget(storage);
		int id = host.allocateWidgetId();
		// With no views, the id is only recorded and never bound, so the container later falls
		// back to the error layout.
		if (views == null)
			host.setAppWidgetId(id);
		else
		{
			host.bindAppWidget(id, provider);
			// Publishes the views for the bound id, in the way a provider would through the
			// platform service.
			AppWidgetServiceStub.asInterface(null).updateAppWidget(id, views);
		}
		return host;
	}

	private void place(WidgetsFrameEntry frame, WidgetHost host, int x, int y, int w, int h)
	{
		WidgetContainerEntry container = db.containers.create();
		container.setPlacement(frame.getObject()._id, host.getStorage().getId(), x, y, w, h);
		// The order grows as containers are placed, so they are drawn in the order this test
		// placed them.
		container.getObject().mOrder = db.containers.values().size();
		container.persist();
	}

	private static RemoteViews text(String text)
	{
		// The package must be the app's own so the RemoteViews can inflate its layout.
		RemoteViews views = new RemoteViews("fennevio.apps.widgets", R.layout.widget_no_containers);
		views.setTextViewText(R.id.widget_empty_area, text);
		return views;
	}

	private View view(int id)
	{
		return shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
	}

	private static String textOf(View container)
	{
		// Hosted views are inflated into R.id.content, so their first child there is the text view
		// that text() filled.
		return ((TextView) ((ViewGroup) container.findViewById(R.id.content)).getChildAt(0)).getText().toString();
	}

	private static int width(View view, int id)
	{
		// The rulers are images whose bitmap size carries the container's position or size; width
		// and height read that size back.
		return ((BitmapDrawable) ((ImageView) view.findViewById(id)).getDrawable()).getBitmap().getWidth();
	}

	private static int height(View view, int id)
	{
		return ((BitmapDrawable) ((ImageView) view.findViewById(id)).getDrawable()).getBitmap().getHeight();
	}

	/** The background colour, then each container at its rulers with its views or the error layout. */
	@Test
	public void drawsFrameWithContainers()
	{
		WidgetsFrameEntry frame = frame(Color.RED);
		place(frame, hosted(text("clock")), 2, 3, 5, 4);
		place(frame, hosted(null), 0, 0, 3, 2);
		int id = home(101, frame.getObject()._id);

		command(WidgetsService.createUpdateIntent(id));

		ViewGroup main = view(id).findViewById(R.id.widget_main_frame);
		// The three children are the background image followed by the two containers, in placement
		// order.
		assertEquals(3, main.getChildCount());
		ImageView back = (ImageView) main.getChildAt(0);
		assertEquals(Color.RED, ((BitmapDrawable) back.getDrawable()).getBitmap().getPixel(5, 5));
		View first = main.getChildAt(1);
		// With 10 px cells, the container at cell (2,3) of size 5x4 gives rulers 2*10+1=21 and
		// 3*10+1=31 for its position, and 5*10=50 and 4*10=40 for its size.
		assertEquals(21, width(first, R.id.x_ruler));
		assertEquals(31, height(first, R.id.y_ruler));
		assertEquals(50, width(first, R.id.w_ruler));
		assertEquals(40, height(first, R.id.h_ruler));
		assertEquals("clock", textOf(first));
		// The second container's hosted widget has an id but no provider, so it shows the error
		// string.
		assertEquals(app.getString(R.string.widget_error), textOf(main.getChildAt(2)));
	}

	/** An empty frame opens its editor; a widget bound to no frame opens ScreensActivity. */
	@Test
	public void drawsPlaceholders()
	{
		WidgetsFrameEntry empty = frame(Color.BLUE);
		int emptyId = home(102, empty.getObject()._id);
		// No frame has id 999, so this widget is bound to a frame that does not exist.
		int lostId = home(103, 999);

		// The update-all action draws both widgets without either id being named.
		command(WidgetsService.createActionIntent(WidgetsService.ACTION_UPDATE_WIDGETS));

		view(emptyId).findViewById(R.id.widget_empty_area).performClick();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(FrameConfigureActivity.class.getName(), started.getComponent().getClassName());
		view(lostId).findViewById(R.id.widget_empty_area).performClick();
		started = shadowOf(app).getNextStartedActivity();
		assertEquals(ScreensActivity.class.getName(), started.getComponent().getClassName());
		// ScreensActivity gets the widget's id so that it can attach a frame to it.
		assertEquals(lostId, started.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
	}

	/** Update redraws each id, the first widget refreshes all, deleting drops the rows. */
	@Test
	public void providerBroadcasts()
	{
		int frameId = frame(Color.WHITE).getObject()._id;
		int a = home(109, frameId), b = home(110, frameId), c = home(111, frameId);
		// Drops services started while rows were written, so getNextStartedService returns only
		// those the broadcasts start.
		shadowOf(app).clearStartedServices();
		WidgetsProvider provider = new WidgetsProvider();

		provider.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { a, b }));
		// An update broadcast naming two ids starts two services, one per id, and each is run
		// here.
		command(shadowOf(app).getNextStartedService());
		command(shadowOf(app).getNextStartedService());
		assertNotNull(view(a));
		assertNotNull(view(b));
		// c was not named in the broadcast, so nothing has been drawn for it yet.
		assertNull(view(c));

		// ENABLED starts one service that redraws every bound widget, c included.
		provider.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
		command(shadowOf(app).getNextStartedService());
		assertNotNull(view(c));

		// Deleting needs no service run: the rows are already gone once onReceive returns.
		for (int id : new int[] { a, b })
			provider.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
		assertNull(db.appWidgets.findByAppWidgetId(a));
		assertNull(db.appWidgets.findByAppWidgetId(b));
		assertNotNull(db.appWidgets.findByAppWidgetId(c));
	}

	/** All widgets; one widget; a view id only notifies; a missing id does nothing. */
	@Test
	public void serviceCommands()
	{
		int frameId = frame(Color.GREEN).getObject()._id;
		int a = home(104, frameId), b = home(105, frameId), c = home(106, frameId);

		// the first command puts the service in the foreground
		assertNotNull(shadowOf(command(WidgetsService.createActionIntent(WidgetsService.ACTION_UPDATE_WIDGET))).getLastForegroundNotification());
		// Because this intent carries a view id, the service only forwards a data change for a,
		// with view id 7, and draws nothing.
		command(WidgetsService.createUpdateIntent(a).putExtra("EXTRA_DATA_VIEW_ID", 7));
		assertNull(view(a));
		assertArrayEquals(new int[] { a }, (int[]) notified.get(0)[1]);
		assertEquals(7, notified.get(0)[2]);

		// Naming b draws only b; a stays undrawn.
		command(WidgetsService.createUpdateIntent(b));
		assertNull(view(a));
		assertNotNull(view(b));

		command(WidgetsService.createActionIntent(WidgetsService.ACTION_UPDATE_WIDGETS));
		assertNotNull(view(a));
		assertNotNull(view(c));
	}

	/** A hosted widget's published views redraw the host widget; its data change goes on. */
	@Test
	public void hostedWidgetUpdates()
	{
		WidgetsFrameEntry frame = frame(Color.BLACK);
		WidgetHost host = hosted(text("first"));
		place(frame, host, 0, 0, 4, 4);
		// Storage slot 1 holds the hosted widget's id, which is the id the host publishes under.
		int hostedId = host.getStorage().getInt(1, 0);
		// a data change before the host widget is drawn waits for it
		host.viewDataChanged(hostedId, 8);
		idle();
		int id = home(107, frame.getObject()._id);
		command(WidgetsService.createUpdateIntent(id));
		// Once the host widget is drawn, the queued change goes out under the host widget's id 107
		// with view id 8.
		assertArrayEquals(new int[] { id }, (int[]) notified.get(0)[1]);
		assertEquals(8, notified.get(0)[2]);
		// Clearing both lists lets the checks below read index 0 and the next started service
		// afresh.
		notified.clear();
		shadowOf(app).clearStartedServices();

		// New views from the hosted widget make the app start the service, and the command below
		// runs that service.
		AppWidgetServiceStub.asInterface(null).updateAppWidget(hostedId, text("second"));
		idle();
		command(shadowOf(app).getNextStartedService());
		ViewGroup main = view(id).findViewById(R.id.widget_main_frame);
		// Child 1 is the only container, because child 0 is the background.
		assertEquals("second", textOf(main.getChildAt(1)));

		// After the host widget has been drawn, a data change goes out once the loopers idle, with
		// no service command.
		host.viewDataChanged(hostedId, 9);
		idle();
		assertArrayEquals(new int[] { id }, (int[]) notified.get(0)[1]);
		assertEquals(9, notified.get(0)[2]);
	}

	/** Plays the clock: the first run was that many days ago. */
	private void firstRun(int daysAgo)
	{
		// The multiplier is a long, so daysAgo * 86400000L is computed in long arithmetic; for
		// example, 8 days is 691200000 ms.
		app.getSharedPreferences("widgets", Context.MODE_PRIVATE).edit()
				.putLong(app.getString(R.string.cfg_f_run_time), System.currentTimeMillis() - daysAgo * 86400000L).commit();
	}

	/** Past the trial with no licence the mask shows and opens the key's store page. */
	@Test
	public void demoMaskAfterTrial() throws Exception
	{
		int id = home(108, frame(Color.GRAY).getObject()._id);
		firstRun(6);
		command(WidgetsService.createUpdateIntent(id));
		// Six days after the first run, the trial still holds and the mask stays hidden.
		assertEquals(View.GONE, view(id).findViewById(R.id.widget_demo_mask).getVisibility());

		firstRun(8);
		command(WidgetsService.createUpdateIntent(id));
		// At eight days the trial is over, and with no licence the mask is shown.
		assertEquals(View.VISIBLE, view(id).findViewById(R.id.widget_demo_mask).getVisibility());
		view(id).findViewById(R.id.widget_demo_text).performClick();
		assertEquals("market://details?id=fennevio.apps.widgets.key", shadowOf(app).getNextStartedActivity().getDataString());
	}
}
