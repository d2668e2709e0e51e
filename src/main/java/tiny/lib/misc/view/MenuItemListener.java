package tiny.lib.misc.view;

import android.view.MenuItem;

/**
 * Receives the item picked in a popup menu.
 */
public interface MenuItemListener
{
	void onMenuItemSelected(MenuItem item);
}
