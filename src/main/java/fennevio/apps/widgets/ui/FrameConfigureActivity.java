/*
 * Edits one widget frame. It loads the frame's widgets into a WidgetsContainer grid and lets the
 * user add an app widget by tapping a cell, reconfigure a widget, or change the screen settings.
 * The frame is saved on back or on request. The frame id comes from saved state or the "frame_id"
 * extra, and an id of 0 closes the activity at once. Child activities report back through request
 * codes 65281, 65282 and 65283. pendingWidget, touchX/touchY and reconfiguring carry the state
 * from each request to its result.
 */
package fennevio.apps.widgets.ui;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import fennevio.apps.widgets.R;
import fennevio.apps.widgets.appwidget.host.AppWidgetService;
import fennevio.apps.widgets.appwidget.host.WidgetHost;
import fennevio.apps.widgets.core.widget.WidgetFactory;
import fennevio.apps.widgets.core.widget.WidgetType;
import fennevio.apps.widgets.a.c.properties.WidgetController;
import fennevio.apps.widgets.a.c.properties.WidgetStorageAccess;
import fennevio.apps.widgets.components.WidgetsProvider;
import fennevio.apps.widgets.db.WidgetDatabase;
import fennevio.apps.widgets.db.cache.WidgetsFrameEntry;
import fennevio.apps.widgets.ui.grid.GridTouchListener;
import fennevio.apps.widgets.ui.grid.WidgetsContainer;
import fennevio.apps.widgets.ui.grid.WidgetsContainerListener;
import fennevio.apps.widgets.ui.renderers.AppWidgetInfoRenderer;

import java.util.Collections;
import java.util.List;

import tiny.lib.log.Log;
import tiny.lib.misc.ResourceUtil;
import tiny.lib.misc.annotations.LayoutRes;
import tiny.lib.misc.annotations.ResourceView;
import tiny.lib.misc.app.BaseActivity;
import tiny.lib.misc.app.DialogUtil;
import tiny.lib.misc.app.ListAdapter;
import tiny.lib.misc.app.adapter.ContainerListener;
import tiny.lib.misc.table.IntentUtil;

@LayoutRes(id = "R.layout.frame_edit_activity")
public class FrameConfigureActivity extends BaseActivity implements
        GridTouchListener, WidgetsContainerListener, ContainerListener {

    @ResourceView(id = "R.id.container")
    WidgetsContainer screenContainer;

    @ResourceView(id = "R.id.loading_frame_rec")
    View loadingFrame;

    @ResourceView(id = "R.id.saving_frame")
    View savingFrame;

    /**
     * While true, saveFrame returns at once, so repeated back presses or save requests start no
     * second save.
     */
    boolean isSaving = false;

    /**
     * The cell last tapped in onCellTouch; a newly picked or configured widget is placed at this
     * point when its result arrives.
     */
    int touchX;
    int touchY;

    /**
     * True when the pending 65282 request came from onConfigureWidget for a widget already on the
     * grid, and false after a cell tap. It keeps the configure result from adding the widget a
     * second time and keeps a cancel from deleting its storage.
     */
    private boolean reconfiguring;

    /**
     * The widget awaiting a pick or configure result; each handled result sets it back to null.
     */
    WidgetController pendingWidget;

    /**
     * Loaded once, on first use in showWidgetPicker, and sorted again on each later opening.
     */
    List<AppWidgetProviderInfo> widgetProviders;

    private WidgetsFrameEntry frame;

    private ListAdapter<AppWidgetProviderInfo> widgetAdapter;

    private AppWidgetInfoRenderer renderer;

    // --- Creator

    public static PendingIntent createPendingIntent(int frameId) {
        // FLAG_ACTIVITY_NEW_TASK lets the intent start from a non-activity context. The frame id
        // as data URI makes each frame's intent distinct, so with request code 0 and
        // FLAG_UPDATE_CURRENT the PendingIntents of different frames don't overwrite each other's
        // extras.
        Intent intent = createIntent(frameId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(Integer.toString(frameId)));
        return PendingIntent.getActivity(ResourceUtil.getContext(), 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static Intent createIntent(int frameId) {
        Intent i = IntentUtil.createIntent(FrameConfigureActivity.class);

        i.putExtra("frame_id", frameId);

        return i;
    }

    // --- Override

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        savingFrame.setVisibility(View.GONE);

        WidgetsProvider.updateWidgets(this, null, null);

        screenContainer.setOnCellTouchListener(this);
        screenContainer.setOnWidgetActionListener(this);

        int frameId;

        // onSaveInstanceState writes the id under the same key, so a recreated activity reopens
        // the same frame.
        if (savedInstanceState != null)
            frameId = savedInstanceState.getInt("frame_id", 0);
        else
            frameId = getIntExtra("frame_id", 0);

        // 0 means no frame was named, so the loading view is hidden and the activity closes.
        if (frameId != 0) {
            // A lookup that finds nothing passes null on, and loadFrame then only hides the
            // loading view.
            frame = WidgetDatabase.getInstance().frames.get(frameId);
            loadFrame(frame);
        } else {
            loadingFrame.setVisibility(View.GONE);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate reads the frame id back under the same key.
        if (frame != null)
            outState.putInt("frame_id", frame.getObject()._id);
    }

    @Override
    public void onBackPressed() {

        try {

            if (frame == null)
                super.onBackPressed();

            // The container gets the back press first. Only if it doesn't consume it is the frame
            // saved, with the finish flag set to true.
            if (!screenContainer.handleBackPressed())
                saveFrame(frame, true);

        } catch (Exception e) {
            Log.error("FrameConfigureActivity.onBackPressed()", e);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key opens the container's own menu and still reaches super.
        if (keyCode == KeyEvent.KEYCODE_MENU)
            screenContainer.showContainerMenu();

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 65281: widget picked, 65282: widget configured, 65283: container settings
        if (65281 == requestCode) {
            if (data != null && RESULT_OK == resultCode) {
                if (pendingWidget == null)
                    return;

                // After a successful pick the widget is loaded. If it is already configured it is
                // checked and placed; otherwise its configure activity is started with code 65282,
                // and pendingWidget stays set for that result.
                pendingWidget.load();

                if (pendingWidget.isConfigured()) {

                    // A widget whose views fail to inflate is not placed; its storage is deleted
                    // after the message.
                    if (isCompatible(pendingWidget)) {
                        screenContainer.addWidget(pendingWidget, pendingWidget.getStorage()
                                .getId(), new Point(touchX, touchY), -1L);
                    } else {
                        DialogUtil.createMessageDialog(R.string.msg_widget_incompatible,
                                        null, new int[]{R.string.ok}).show();

                        WidgetFactory.deleteWidget(pendingWidget.getStorage());
                    }

                    pendingWidget = null;
                } else {
                    try {
                        startActivityForResult(pendingWidget.getConfigureIntent(),
                                65282);
                    } catch (Exception e) {
                        // If the configure activity cannot start, the new widget's storage is
                        // deleted so nothing is left behind.
                        Log.error("FrameConfigureActivity.onActivityResult()", e);

                        WidgetFactory.deleteWidget(pendingWidget.getStorage());

                        pendingWidget = null;
                    }
                }
            }
        } else if (65282 == requestCode) {
            if (pendingWidget == null)
                return;

            if (data != null && RESULT_OK == resultCode) {
                WidgetController widget = pendingWidget;

                if (widget != null) {
                    widget.onConfigureResult(data);
                    widget.load();

                    // A reconfigured widget is already on the grid, so only new widgets are
                    // checked and added here.
                    if (!reconfiguring) {
                        if (isCompatible(widget)) {
                            screenContainer.addWidget(widget,
                                    widget.getStorage().getId(), new Point(touchX,
                                            touchY), -1L);
                        } else {
                            DialogUtil.createMessageDialog(R.string.msg_widget_incompatible,
                                            null, new int[]{R.string.ok}).show();

                            WidgetFactory
                                    .deleteWidget(widget.getStorage());
                        }
                    }

                    pendingWidget = null;
                }
            }

        } else if (requestCode == 65283) {
            // ContainerPreferenceActivity sets RESULT_OK only together with an intent holding all
            // three extras; the defaults 10 and 0 cover absent keys.
            if (resultCode == RESULT_OK) {
                screenContainer.setCellSize(data.getIntExtra(
                        getString(R.string.cfg_virt_screen_cell_size), 10));

                screenContainer.setScreenBackground(data.getIntExtra(
                        getString(R.string.cfg_virt_screen_back_color), 0));

                screenContainer.setScreenName(data.getStringExtra(getString(R.string.cfg_virt_screen_name)));

            }
            // The return keeps super.onActivityResult from being called a second time at the end
            // of the method.
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        // A pick or configure that was cancelled deletes the pending widget's storage, else the
        // one named by the storage_id extra, also when the cancel carries no data. A widget being
        // reconfigured keeps its storage.
        if (RESULT_OK != resultCode
                && (65282 == requestCode || 65281 == requestCode)) {

            WidgetStorageAccess storage = pendingWidget != null ? pendingWidget.getStorage() : data == null ? null : WidgetDatabase.getInstance()
                    .storages.get(data.getIntExtra("storage_id", 0));

            if (!reconfiguring && storage != null)
                WidgetFactory.deleteWidget(storage);

            pendingWidget = null;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    // --- Private Methods

    private void loadFrame(WidgetsFrameEntry frame) {
        if (frame != null)
            screenContainer.loadWidgets(frame.getObject()._id, new LoadingFrameHider(this));
        else
            loadingFrame.setVisibility(View.GONE);
    }

    /**
     * A null frame and calls made while a save is running are ignored. The saving overlay is
     * shown, and the container gets the frame with a SaveFrameCallback carrying the finish flag.
     */
    private void saveFrame(WidgetsFrameEntry frame, boolean finish) {
        if (frame == null || isSaving)
            return;

        savingFrame.setVisibility(View.VISIBLE);
        synchronized (this) {
            isSaving = true;
        }
        screenContainer.saveFrame(frame, new SaveFrameCallback(this, finish));
    }

    private void addWidget() {

        // Used when this app lacks BIND_APPWIDGET. A storage row of type AppWidget is created and
        // saved before the controller is built, and the cancel path in onActivityResult deletes it
        // if the user backs out.
        WidgetStorageAccess storage = WidgetDatabase.getInstance()
                .storages.create();

        storage.setType(WidgetType.AppWidget);
        storage.save();

        WidgetController widget = WidgetFactory
                .createWidget(storage);

        // The casts assume WidgetFactory returns a WidgetHost for AppWidget storage; any other
        // type throws a ClassCastException.
        int appWidgetId = ((WidgetHost) widget).allocateWidgetId();
        ((WidgetHost) widget).setAppWidgetId(appWidgetId);

        pendingWidget = widget;

        startActivityForResult(
                AppWidgetService.createPickIntent(appWidgetId),
                65281);
    }

    private void showWidgetPicker() {

        if (widgetProviders == null)
            widgetProviders = AppWidgetService.getInstance()
                    .getInstalledProviders();

        // LabelComparator sorts the list in place each time the picker opens.
        Collections.sort(widgetProviders, new LabelComparator(this));

        if (renderer == null)
            renderer = new AppWidgetInfoRenderer();

        if (widgetAdapter == null)
            widgetAdapter = new ListAdapter<AppWidgetProviderInfo>(this,
                    widgetProviders, 1, renderer);

        // The renderer's listener is set on every opening, including when the renderer was built
        // earlier.
        renderer.setListener(this);

        AlertDialog.Builder builder;

        // Devices at SDK 11 or above get the dark device-default dialog theme; older ones use the
        // plain builder.
        if (Build.VERSION.SDK_INT >= 11) {
            builder = new AlertDialog.Builder(this,
                    AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        } else
            builder = new AlertDialog.Builder(this);

        builder.setAdapter(widgetAdapter, new WidgetPickListener(this));

        builder.create().show();
    }

    private boolean isCompatible(WidgetController pendingWidget) {

        boolean retValue = true;

        try {
            // The views are inflated into a throwaway FrameLayout. Any exception from fetching or
            // applying them marks the widget incompatible, while null views pass with a warning.
            RemoteViews views = pendingWidget.getRemoteViews();

            if (views != null)
                views.apply(this, new FrameLayout(this));
            else
                Log.warning(
                        "FrameConfigureActivity: Can't test for compatibility, remote views = null %s",
                        pendingWidget.getRemoteViews());

        } catch (Exception e) {
            Log.error("FrameConfigureActivity: Compatibility test not passed, reason:", e);

            retValue = false;
        }

        return retValue;
    }

    @Override
    public boolean onCellTouch(View v, int x, int y) {

        Log.debug("FrameConfigureActivity: screenConfig: clicked: x: %d, y: %d", x,
                y);

        // Each tap starts a new add, so reconfiguring is cleared and the result handlers place the
        // widget at this cell.
        touchX = x;
        touchY = y;
        reconfiguring = false;

        // Without BIND_APPWIDGET the system pick flow in addWidget is used; with it, the in-app
        // provider list from showWidgetPicker. Either way the touch is reported as not consumed.
        if (checkCallingOrSelfPermission("android.permission.BIND_APPWIDGET") != PackageManager.PERMISSION_GRANTED)
            addWidget();
        else
            showWidgetPicker();

        return false;
    }

    @Override
    public int onItemRequested(int position) {
        return 2;
    }

    @Override
    public int onItemLoaded(int position) {
        // Refreshes the picker list each time an item finishes loading.
        widgetAdapter.notifyDataSetChanged();
        return 2;
    }

    @Override
    public void onConfigureWidget(WidgetsContainer caller,
                                  WidgetController instance) {
        try {

            // Starting the widget's own configure activity under code 65282 with the RECONFIGURE
            // extra makes the result only update the widget. A cancel then keeps its storage.
            if (instance.getConfigureIntent() != null) {

                reconfiguring = true;
                pendingWidget = instance;

                Intent intent = pendingWidget.getConfigureIntent();
                intent.putExtra("fennevio.apps.widgets.RECONFIGURE", true);

                startActivityForResult(intent,
                        65282);
            } else {
                // A widget with no configure intent gets a toast; any exception gets a message
                // instead, both posted to the UI thread.
                runOnUiThread(new ShowNoConfigToast(this));
            }
        } catch (Exception e) {

            runOnUiThread(new ShowNoConfigMessage(this));
        }
    }

    @Override
    public void onOpenSettings(WidgetsContainer caller) {
        // The container's current values are passed so that the settings screen starts from them;
        // the result comes back under code 65283.
        startActivityForResult(
                ContainerPreferenceActivity.createIntent(
                        caller.getScreenName(), caller.getCellSize(),
                        caller.getScreenBackground()),
                65283);
    }

    @Override
    public void onSave(WidgetsContainer caller) {
        // Saves the frame at once without finishing the activity.
        saveFrame(frame, false);
    }

    @Override
    public void onCancel(WidgetsContainer caller) {
        // Leaves without saving the frame.
        finish();
    }

}
