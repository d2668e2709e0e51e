package tiny.lib.misc.app;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;

import tiny.lib.misc.annotations.PreferencesRes;

/**
 * A preference screen: its @PreferencesRes xml kept in the shared preferences of that name, shown
 * in its @LayoutRes layout (which holds the list android:id/list), with its @ResourceView and
 * @ResourceTitle fields set.
 */
public class BasePreferenceActivity extends PreferenceActivity implements View.OnClickListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		final PreferencesRes preferences = getClass().getAnnotation(PreferencesRes.class);
		getPreferenceManager().setSharedPreferencesName(preferences.name());
		ResourceInjector.setContent(this);
		addPreferencesFromResource(ResourceInjector.resolve(this, preferences.xml()));
		ResourceInjector.injectPreferences(this);
	}

	public Bundle getIntentExtras()
	{
		return getIntent().getExtras();
	}

	@Override
	public void onClick(View v)
	{
	}
}
