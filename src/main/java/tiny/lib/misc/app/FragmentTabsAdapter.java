package tiny.lib.misc.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;

/**
 * Pager pages, one fragment each, titled as added. The fragments of a replaced adapter are
 * removed rather than kept, so a new adapter over the same pager never shows an old page.
 */
public class FragmentTabsAdapter extends FragmentStatePagerAdapter
{
	private final Context context;
	private final ArrayList<Tab> tabs = new ArrayList<Tab>();

	public FragmentTabsAdapter(FragmentActivity activity, ViewPager pager, ViewPager.OnPageChangeListener listener)
	{
		super(activity.getSupportFragmentManager());
		context = activity;
		pager.setOnPageChangeListener(listener);
	}

	public void addTab(Class<? extends Fragment> type, Bundle args, String title)
	{
		tabs.add(new Tab(type, args, title));
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position)
	{
		final Tab tab = tabs.get(position);
		return Fragment.instantiate(context, tab.type.getName(), tab.args);
	}

	@Override
	public int getCount()
	{
		return tabs.size();
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		return tabs.get(position).title;
	}

	private static class Tab
	{
		final Class<? extends Fragment> type;
		final Bundle args;
		final String title;

		Tab(Class<? extends Fragment> type, Bundle args, String title)
		{
			this.type = type;
			this.args = args;
			this.title = title;
		}
	}
}
