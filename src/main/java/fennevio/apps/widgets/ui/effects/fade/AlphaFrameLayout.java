package fennevio.apps.widgets.ui.effects.fade;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import tiny.lib.misc.b.a.c.ViewProperties;

/**
 * Alpha works at every API level. Below 11, calls go to ViewProperties, since View's own alpha
 * methods do not exist there.
 */
public class AlphaFrameLayout extends FrameLayout
{
	public AlphaFrameLayout(Context context)
	{
		super(context);
	}

	public AlphaFrameLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public AlphaFrameLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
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
