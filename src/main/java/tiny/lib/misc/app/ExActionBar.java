package tiny.lib.misc.app;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import tiny.lib.misc.events.OnActionClickListener;

/**
 * The menu an ExActivity shows in the platform action bar (its options menu), and the listener
 * its items are handed to.
 */
public class ExActionBar
{
	private int menuRes;
	private OnActionClickListener listener;
	private Menu menu;

	ExActionBar()
	{
	}

	public void setMenu(int menuRes)
	{
		this.menuRes = menuRes;
	}

	public void setOnActionClickListener(OnActionClickListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Performs the item as if it were picked: a plain item goes to the listener, an item with a
	 * submenu opens it. Nothing happens before the menu is made.
	 */
	public void clickItem(int id)
	{
		if (menu != null)
			menu.performIdentifierAction(id, 0);
	}

	void createMenu(MenuInflater inflater, Menu menu)
	{
		this.menu = menu;
		inflater.inflate(menuRes, menu);
	}

	void itemClicked(MenuItem item)
	{
		listener.onActionItemClick(item);
	}
}
