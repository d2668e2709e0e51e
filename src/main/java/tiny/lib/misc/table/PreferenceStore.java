/*
 * Reads and writes typed values in the SharedPreferences file named by the subclass. At every call
 * it turns the key resource into its string and the default resource into an int or boolean. The
 * file is looked up anew on each call, so getPreferencesName decides it every time.
 */
package tiny.lib.misc.table;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Shared preferences whose keys are string resources and whose defaults are integer or bool
 * resources.
 */
public abstract class PreferenceStore
{
	private final Context context;

	public PreferenceStore(Context context)
	{
		this.context = context;
	}

	public abstract String getPreferencesName();

	public long getLong(int keyRes, int integerDefaultRes)
	{
		// The default comes from an integer resource, so it is an int widened to long.
		return getPreferences().getLong(context.getString(keyRes), context.getResources().getInteger(integerDefaultRes));
	}

	public int getInt(int keyRes, int integerDefaultRes)
	{
		return getPreferences().getInt(context.getString(keyRes), context.getResources().getInteger(integerDefaultRes));
	}

	public boolean getBoolean(int keyRes, int boolDefaultRes)
	{
		return getPreferences().getBoolean(context.getString(keyRes), context.getResources().getBoolean(boolDefaultRes));
	}

	public void putLong(int keyRes, long value)
	{
		// apply makes the value visible to the next get at once and writes it to disk in the
		// background.
		getPreferences().edit().putLong(context.getString(keyRes), value).apply();
	}

	public void putInt(int keyRes, int value)
	{
		getPreferences().edit().putInt(context.getString(keyRes), value).apply();
	}

	public void putBoolean(int keyRes, boolean value)
	{
		getPreferences().edit().putBoolean(context.getString(keyRes), value).apply();
	}

	private SharedPreferences getPreferences()
	{
		// MODE_PRIVATE keeps the file readable only by this app.
		return context.getSharedPreferences(getPreferencesName(), Context.MODE_PRIVATE);
	}
}
