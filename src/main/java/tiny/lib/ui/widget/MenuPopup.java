package tiny.lib.ui.widget;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import tiny.lib.misc.view.MenuItemListener;

/**
 * A menu resource shown as a platform PopupMenu. The menu can be changed before show; show copies
 * its items (id, title, checked state) onto the popup over the anchor.
 */
public class MenuPopup implements PopupMenu.OnMenuItemClickListener
{
	private final Context context;
	private final Menu menu;
	private MenuItemListener listener;

	public MenuPopup(Context context, int menuRes)
	{
		this.context = context;
		final PopupMenu source = new PopupMenu(context, null);
		source.inflate(menuRes);
		menu = source.getMenu();
	}

	public Menu getMenu()
	{
		return menu;
	}

	public void setMenuItemListener(MenuItemListener listener)
	{
		this.listener = listener;
	}

	public void show(View anchor)
	{
		final PopupMenu popup = new PopupMenu(context, anchor);
		for (int i = 0; i < menu.size(); i++)
		{
			final MenuItem item = menu.getItem(i);
			popup.getMenu().add(item.getGroupId(), item.getItemId(), i, item.getTitle()).setCheckable(item.isCheckable())
					.setChecked(item.isChecked()).setVisible(item.isVisible()).setEnabled(item.isEnabled());
		}
		popup.setOnMenuItemClickListener(this);
		popup.show();
	}

	@Override
	public boolean onMenuItemClick(MenuItem item)
	{
		listener.onMenuItemSelected(item);
		return true;
	}
}
