package tiny.lib.misc.events;

import android.view.MenuItem;

/**
 * Receives the action bar's menu item clicks.
 */
public interface OnActionClickListener
{
	void onActionItemClick(MenuItem item);
}
