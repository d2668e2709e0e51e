/*
 * Builds the RemoteViews tree for one widget frame: a background swatch, then one container view
 * per stored container. Each container holds the hosted widget's own RemoteViews or an error
 * layout. Containers also carry ruler bitmaps sized from their cell coordinates, span and the
 * frame's cell size. A demo mask covers the frame once the trial has expired without a license.
 */
package fennevio.apps.widgets.core.widget;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import fennevio.apps.widgets.R;
import fennevio.apps.widgets.render.WidgetPrefs;
import fennevio.apps.widgets.appwidget.host.WidgetHost;
import fennevio.apps.widgets.appwidget.host.AppWidgetsHolder;
import fennevio.apps.widgets.appwidget.host.RemoteViewsRefHelper;
import fennevio.apps.widgets.a.c.properties.WidgetController;
import fennevio.apps.widgets.a.c.properties.WidgetStorageAccess;
import fennevio.apps.widgets.db.WidgetDatabase;
import fennevio.apps.widgets.db.cache.WidgetContainerEntry;
import fennevio.apps.widgets.db.cache.WidgetsFrameEntry;
import fennevio.apps.widgets.ui.FrameConfigureActivity;
import tiny.lib.log.Log;
import tiny.lib.misc.ResourceUtil;

import java.util.List;

public final class WidgetUtils {

	public static Bitmap createSwatch (int color) {
		final Bitmap b = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		new Canvas(b).drawColor(color);
		return b;
	}

	/**
	 * Thickness in pixels of each ruler bitmap.
	 */
	private static int rulerWidth = 1;

	public static RemoteViews toRemoteViews (WidgetsFrameEntry wf, int appWidgetId) {
		Log.debug("WidgetUtils.toRemoteViews()");
		final RemoteViews rv = new RemoteViews(ResourceUtil.getPackageName(), R.layout.widget_frame);
		// Clears any children the layout declares under the main frame, so only the views added
		// below remain.
		rv.removeAllViews(R.id.widget_main_frame);

		// The mask shows only when the license check fails and the trial has expired. Tapping its
		// text opens the store listing, and the new-task flag is needed because the start comes
		// from outside an activity.
		if ((WidgetPrefs.checkLicense() == false) && (WidgetPrefs.isTrialExpired())) {
			rv.setViewVisibility(R.id.widget_demo_mask, View.VISIBLE);
			final Uri uri = Uri.parse("market://details?id=fennevio.apps.widgets.key");
			final Intent i = new Intent(Intent.ACTION_VIEW, uri);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			final PendingIntent pi = PendingIntent.getActivity(ResourceUtil.getContext(), 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
			rv.setOnClickPendingIntent(R.id.widget_demo_text, pi);
		} else {
			rv.setViewVisibility(R.id.widget_demo_mask, View.GONE);
		}

		final RemoteViews back = new RemoteViews(ResourceUtil.getPackageName(), R.layout.widget_back);
		back.setImageViewBitmap(R.id.widget_background, createSwatch(wf.getObject().backgroundColor));
		// Added before any container, so the background comes first among the frame's children.
		rv.addView(R.id.widget_main_frame, back);

		final WidgetDatabase wdb = WidgetDatabase.getInstance();
		final List<WidgetContainerEntry> containers = wdb.containers.getByScreen(wf.getObject()._id);
		// A null or empty list gets a placeholder whose tap opens configuration for this frame's
		// id.
		if ((containers != null) && (containers.size() > 0)) {
			for (final WidgetContainerEntry wc : containers) {
				rv.addView(R.id.widget_main_frame, containerToRemoteViews(wf, wc, rv, appWidgetId));
			}
		} else {
			rv.addView(R.id.widget_main_frame, new RemoteViews(ResourceUtil.getPackageName(), R.layout.widget_no_containers));
			rv.setOnClickPendingIntent(R.id.widget_empty_area, FrameConfigureActivity
					.createPendingIntent(wf.getObject()._id));
		}

		return rv;
	}

	public static RemoteViews containerToRemoteViews (WidgetsFrameEntry wf, WidgetContainerEntry cont, RemoteViews frame, int appWidgetId) {
		final RemoteViews container = new RemoteViews(ResourceUtil.getPackageName(), R.layout.widget_container);
		container.removeAllViews(R.id.content);

		/* Display ruler */
		container.setImageViewBitmap(R.id.x_ruler,
				createBitmap((cont.getCellX() * wf.getCellSize()) + rulerWidth, rulerWidth));
		container.setImageViewBitmap(R.id.y_ruler,
				createBitmap(rulerWidth, (cont.getCellY() * wf.getCellSize()) + rulerWidth));
		container.setImageViewBitmap(R.id.w_ruler,
				createBitmap(cont.getWidth() * wf.getCellSize(), rulerWidth));
		container.setImageViewBitmap(R.id.h_ruler,
				createBitmap(rulerWidth, cont.getHeight() * wf.getCellSize()));

		RemoteViews content = null;
		final WidgetDatabase wdb = WidgetDatabase.getInstance();
		final WidgetStorageAccess wsa = wdb.storages.get(cont.getWidgetStorageId());
		if (wsa != null) {
			// The cast below relies on the controller being a WidgetHost. The controller is loaded
			// before it is bound and its views read.
			final WidgetController wh = WidgetFactory.createWidget(wsa);
			if (wh != null) {
				wh.load();
				AppWidgetsHolder.getInstance().bindWidget((WidgetHost) wh, appWidgetId);
				content = wh.getRemoteViews();
				if (content != null) {
					new RemoteViewsRefHelper(content).reapplyActions(frame);
				}
			}
			// A missing controller or missing views falls back to the error layout.
			if (content == null) {
				content = new RemoteViews(ResourceUtil.getPackageName(), R.layout.widget_error);
			}
		}
		container.addView(R.id.content, content);
		return container;
	}

	private static Bitmap createBitmap (int width, int height) {
		return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

}
