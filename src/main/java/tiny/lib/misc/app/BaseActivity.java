package tiny.lib.misc.app;

import android.app.Activity;
import android.os.Bundle;

/**
 * An activity showing its @LayoutRes layout, with its @ResourceView fields set.
 */
public class BaseActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ResourceInjector.setContent(this);
	}

	public int getIntExtra(String name, int defaultValue)
	{
		return getIntent().getIntExtra(name, defaultValue);
	}
}
