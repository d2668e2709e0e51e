/*
 * A menu button for the widget container. It shows a popup of container actions and owns a
 * ZoomBoard panel used to pick a zoom corner. The zoom item adds the panel to the container and
 * fades it in. Picking a corner zooms the container by 2 and fades the panel out, and
 * MenuAnimationListener removes the panel when the fade ends. panelShown is true only while the
 * panel waits for a corner; zoomed stays true from a corner pick until hidePanel runs with no
 * panel shown.
 */
package fennevio.apps.widgets.ui.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import fennevio.apps.widgets.R;
import fennevio.apps.widgets.render.WidgetPrefs;
import fennevio.apps.widgets.ui.effects.fade.ApiLevel;
import fennevio.apps.widgets.ui.effects.fade.ViewFader;

import tiny.lib.misc.layout.LayoutParamsBuilder;
import tiny.lib.misc.view.MenuItemListener;
import tiny.lib.ui.widget.MenuPopup;

public class ContainerMenuButton extends GridButton implements ZoomCornerListener, MenuItemListener
{
    WidgetsContainer container;
    ZoomBoard panel;
    private boolean zoomed;
    private boolean panelShown;

    public ContainerMenuButton(Context context, WidgetsContainer container)
    {
	super(context);
	init(container, context, null, 0);
    }

    private void init(WidgetsContainer container, Context context, AttributeSet attrs, int defStyle)
    {
	this.container = container;
	zoomed = false;

	setImageResource(R.drawable.ic_btn_menu);
	setClickable(true);

	panel = new ZoomBoard(getContext());
	panel.setVisibility(View.GONE);
	// Registers this button as the panel's ZoomCornerListener, so a picked corner arrives at
	// onCornerSelected.
	panel.setOnClickListener((ZoomCornerListener) this);
    }

    /**
     * When the panel is not shown it was already removed by MenuAnimationListener, so only the
     * zoomed flag is reset.
     */
    void hidePanel()
    {
	if (isPanelShown())
	{
	    container.removeView(panel);
	    panelShown = false;
	} else
	    zoomed = false;
    }

    boolean isPanelShown()
    {
	return panelShown;
    }

    boolean isZoomed()
    {
	return zoomed;
    }

    @Override
    public void onMenuItemSelected(MenuItem item)
    {
	if (R.id.menu_container_zoom == item.getItemId())
	{
	    // Zooming needs Honeycomb or later; older API levels only get a toast.
	    if (ApiLevel.preHoneycomb)
		Toast.makeText(getContext(), R.string.msg_no_compatible, Toast.LENGTH_LONG).show();
	    else if (!isZoomed())
	    {
		panelShown = true;
		// The panel is added while GONE and is brought in only through ViewFader.fadeIn below.
		panel.setVisibility(View.GONE);

		container.addView(panel, LayoutParamsBuilder.create().build());
		ViewFader.fadeIn(panel);
	    } else
	    {
		hidePanel();
		// Corner None at scale 1 undoes the 2x zoom set in onCornerSelected.
		container.setZoom(Corner.None, 1f);
	    }
	} else if (R.id.menu_show_borders == item.getItemId())
	{
	    // The stored flag is read once, and its inverse is both saved and applied, so the
	    // preference and the visible borders stay in step: stored true leads to
	    // setShowBorders(false) and setBordersVisible(false).
	    final boolean shown = WidgetPrefs.getShowBorders();
	    WidgetPrefs.setShowBorders(!shown);

	    container.setBordersVisible(!shown);

	} else if (R.id.menu_settings == item.getItemId())
	{
	    container.openSettings();

	} else if (R.id.menu_save == item.getItemId())
	{
	    container.save();

	} else if (R.id.menu_cancel == item.getItemId())
	{
	    container.cancel();
	}
    }

    @Override
    public void onCornerSelected(Corner corner)
    {
	zoomed = true;
	// panelShown is cleared before the fade, so a later hidePanel takes its else branch and only
	// resets zoomed, leaving removal to MenuAnimationListener.
	panelShown = false;
	container.setZoom(corner, 2.0f);
	ViewFader.fadeOutWithListener(panel, new MenuAnimationListener(this));
    }

    @Override
    public void onClick(View v)
    {
	showMenu();
    }

    public void showMenu()
    {
	final MenuPopup menu = new MenuPopup(getContext(), R.menu.menu_container);

	// A new MenuPopup is built on each call, so the check mark always reflects the current border
	// preference.
	menu.getMenu().findItem(R.id.menu_show_borders).setChecked(WidgetPrefs.getShowBorders());

	menu.setMenuItemListener(this);
	menu.show(this);
    }
}
