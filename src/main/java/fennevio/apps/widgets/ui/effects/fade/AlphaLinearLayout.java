/*
 * Provides a LinearLayout whose alpha works below API 11 through ViewProperties. It offers only
 * the code constructor, so it is built in code.
 */
package fennevio.apps.widgets.ui.effects.fade;

import android.annotation.TargetApi;
import android.content.Context;
import android.widget.LinearLayout;

import tiny.lib.misc.b.a.c.ViewProperties;

public class AlphaLinearLayout extends LinearLayout
{
	public AlphaLinearLayout(Context context)
	{
		super(context);
	}

	@Override
	@TargetApi(11)
	public float getAlpha()
	{
		return ApiLevel.preHoneycomb ? ViewProperties.getAlpha(this) : super.getAlpha();
	}

	@Override
	@TargetApi(11)
	public void setAlpha(float alpha)
	{
		if (ApiLevel.preHoneycomb)
		{
			ViewProperties.setAlpha(this, alpha);
		}
		else
		{
			super.setAlpha(alpha);
		}
	}
}
