package tiny.lib.misc.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

/**
 * A FragmentActivity showing its @LayoutRes layout, with its @ResourceView fields set and its
 * options menu kept by actionBar.
 */
public class ExActivity extends FragmentActivity implements View.OnClickListener
{
	protected ExActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		actionBar = new ExActionBar();
		ResourceInjector.setContent(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		actionBar.createMenu(getMenuInflater(), menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		actionBar.itemClicked(item);
		return true;
	}

	@Override
	public void onClick(View v)
	{
	}
}
