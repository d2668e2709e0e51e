/*
 * Checks once, when the class loads, whether the device is below API 11.
 */
package fennevio.apps.widgets.ui.effects.fade;

import android.os.Build;

public class ApiLevel
{
	public static final boolean preHoneycomb = Build.VERSION.SDK_INT < 11;
}
