/*
 * Builds its screen in code: one centred TextView with 16 dp padding, showing the app's label and,
 * on the next line, its versionName from the package manager.
 */
package tiny.lib.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import tiny.lib.misc.table.IntentUtil;

/**
 * Shows the help page its Uri names. The one page is help://about: the app's name and version.
 */
public class ExHelpActivity extends Activity
{
	public static Intent newIntent(Uri page)
	{
		// An explicit intent to this activity built on ResourceUtil's context, with the page Uri
		// as its data.
		return IntentUtil.createIntent(ExHelpActivity.class).setData(page);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		final int padding = (int) (16 * getResources().getDisplayMetrics().density);
		final TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		text.setPadding(padding, padding, padding, padding);
		text.setText(getApplicationInfo().loadLabel(getPackageManager()) + "\n" + getVersionName());
		setContentView(text);
	}

	private String getVersionName()
	{
		try
		{
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// The package asked about is the running app's own, so this exception is turned into
			// an unchecked one instead of being declared.
			throw new IllegalStateException(e);
		}
	}
}
