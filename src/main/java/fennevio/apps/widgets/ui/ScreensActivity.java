/*
 * Shows the saved screens as tabs in a pager. When launched with an app widget id, it lets the
 * user pick one screen for that widget. onCreate reads the id to choose the mode, refreshes the
 * widgets and fills the pager from the database. It also offers a purchase dialog when there is no
 * license and the trial has expired. Each tab gets the mode in its arguments. onFrameSelected
 * stores the link from widget to frame, reports success and closes the activity. The helper
 * listeners use the package-private pager, adapter, empty view and mode fields.
 */
package fennevio.apps.widgets.ui;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import fennevio.apps.widgets.R;
import fennevio.apps.widgets.render.WidgetPrefs;
import fennevio.apps.widgets.components.WidgetsProvider;
import fennevio.apps.widgets.db.WidgetDatabase;
import fennevio.apps.widgets.db.cache.AppWidgetEntry;
import fennevio.apps.widgets.db.cache.WidgetsFrameEntry;
import fennevio.apps.widgets.ui.fragments.ScreenFragment;

import java.util.List;

import tiny.lib.log.Log;
import tiny.lib.misc.ResourceUtil;
import tiny.lib.misc.annotations.LayoutRes;
import tiny.lib.misc.annotations.ResourceView;
import tiny.lib.misc.app.DialogUtil;
import tiny.lib.misc.app.ExActivity;
import tiny.lib.misc.app.FragmentTabsAdapter;
import tiny.lib.misc.events.OnActionClickListener;
import tiny.lib.misc.table.IntentUtil;
import tiny.lib.ui.widget.ExHelpActivity;

@LayoutRes(id = "R.layout.screens_activity")
public class ScreensActivity extends ExActivity implements OnActionClickListener
{
    /**
     * Holds the widget being set up, or INVALID_APPWIDGET_ID when the activity opens without one.
     */
    private int widgetId;

    ScreenMode mode = ScreenMode.Default;

    @ResourceView(id = "R.id.pager")
    ViewPager viewPager;

    /**
     * Rebuilt by each loadScreens call; NewScreenListener also adds tabs to it.
     */
    FragmentTabsAdapter pagerAdapter;

    @ResourceView(id = "R.id.empty_screen")
    ViewGroup emptyScreen;

    @ResourceView(id = "R.id.widget_add_hint")
    private TextView topHintText;

    @ResourceView(id = "R.id.btn_create")
    private Button createBtn;

    public static PendingIntent createPendingIntent(int widgetId)
    {
        Intent tmp = createIntent(widgetId);
        tmp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The widget id goes in the data URI so intents for different widgets differ.
        // PendingIntents are matched without extras, so without it FLAG_UPDATE_CURRENT would merge
        // them into one.
        tmp.setData(Uri.parse(Integer.toString(widgetId)));
        return PendingIntent.getActivity(ResourceUtil.getContext(), 0, tmp, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static Intent createIntent(int widgetId)
    {
        Intent tmp = IntentUtil.createIntent(ScreensActivity.class);
        tmp.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        return tmp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The result is canceled by default, so leaving without choosing a screen does not
        // complete the widget setup.
        setResult(RESULT_CANCELED);

        widgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

        if (widgetId != AppWidgetManager.INVALID_APPWIDGET_ID)
        {
            mode = ScreenMode.AddWidget;
        }

        WidgetsProvider.updateWidgets(this, null, null);
        setupActionBar();
        loadScreens();
        updateHintVisibility();

        Log.debug("S", "m? %s", new Object[] {WidgetPrefs.checkLicense()});
        // No license and the trial is over: offer to buy the key
        final boolean trialExpired = !WidgetPrefs.checkLicense() && WidgetPrefs.isTrialExpired();
        if (trialExpired)
        {
            DialogUtil.createMessageDialog(R.string.app_name, R.string.demo_over_text, new DemoOverClickListener(this), new int[] {R.string.buy, R.string.no_thanks}).show();
        }
    }

    public void onFrameSelected(WidgetsFrameEntry frame)
    {
        WidgetDatabase db = WidgetDatabase.getInstance();

        // Reuses the row already linked to this widget id, or creates one, so choosing again
        // rebinds it instead of adding a duplicate.
        AppWidgetEntry widget = db.appWidgets.findByAppWidgetId(widgetId);
        if (widget == null) widget = db.appWidgets.create();

        widget.getObject().frameId = frame.getObject()._id;
        widget.getObject().appWidgetId = widgetId;

        widget.persist();

        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // Returning the widget id with RESULT_OK tells the widget host that setup is done.
        setResult(RESULT_OK, resultValue);

        WidgetsProvider.updateWidgets(this, null, null);

        finish();
    }

    public void loadScreens()
    {
        ScreenFragment.tooltipShown = false;

        // A fresh adapter drops tabs from any earlier call. One tab is then added per stored
        // frame, in the order values() returns.
        pagerAdapter = new FragmentTabsAdapter(this, viewPager, null);
        viewPager.setAdapter(pagerAdapter);

        final List<WidgetsFrameEntry> frames = WidgetDatabase.getInstance().frames.values();
        // The placeholder shows only when no frame exists.
        if (frames.size() == 0)
        {
            emptyScreen.setVisibility(View.VISIBLE);
        }
        else
        {
            emptyScreen.setVisibility(View.GONE);
        }

        for (WidgetsFrameEntry frame : frames)
        {
            pagerAdapter.addTab(ScreenFragment.class, ScreenFragment.createArguments(mode, frame.getObject()._id), frame.getObject().frameName);
        }
    }

    @Override
    protected void onDestroy()
    {
        // Widgets are refreshed again on exit, after any changes made here.
        WidgetsProvider.updateWidgets(this, null, null);
        super.onDestroy();
    }

    private void showAddScreenDialog()
    {
        DialogUtil.createInputDialog(R.string.add_screen, R.string.msg_add_screen, 0, R.string.hint_type_name, true, new NewScreenListener(this), new int[] {R.string.create,
                R.string.cancel}).show();
    }

    private void setupActionBar()
    {
        if (actionBar != null)
        {
            actionBar.setMenu(R.menu.menu_main);
            actionBar.setOnActionClickListener(this);
        }
    }

    private void updateHintVisibility()
    {
        topHintText.setVisibility(mode == ScreenMode.AddWidget ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActionItemClick(MenuItem item)
    {
        if (R.id.menu_add == item.getItemId())
        {
            showAddScreenDialog();
        }
        else if (R.id.menu_about == item.getItemId())
        {
            startActivity(ExHelpActivity.newIntent(Uri.parse("help://about")));
        }
        else if (R.id.menu_write_to_us == item.getItemId())
        {
            Log.event(this, "SEND_DEBUG_REPORT", new Object[0]);
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v == createBtn)
        {
            showAddScreenDialog();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The menu key opens the action bar's main menu, and the event still goes on to default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_MENU)
        {
            actionBar.clickItem(R.id.menu_main_menu);
        }
        return super.onKeyDown(keyCode, event);
    }
}
