package tiny.lib.misc.table;

import android.content.Intent;
import android.net.Uri;

import tiny.lib.misc.ResourceUtil;

public final class IntentUtil
{
	/**
	 * An explicit intent for the given component of this app.
	 */
	public static Intent createIntent(Class component)
	{
		return new Intent(ResourceUtil.getContext(), component);
	}

	/**
	 * Opens the store page of the given package.
	 */
	public static void openMarketPage(String packageName)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ResourceUtil.getContext().startActivity(intent);
	}
}
