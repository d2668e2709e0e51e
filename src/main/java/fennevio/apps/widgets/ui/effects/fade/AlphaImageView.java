/*
 * Provides an ImageView whose alpha can be read and set on any API level, so fade effects can
 * animate it.
 */
package fennevio.apps.widgets.ui.effects.fade;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import tiny.lib.misc.b.a.c.ViewProperties;

/**
 * Alpha is supported on all API levels. Below 11 it is routed through ViewProperties, because
 * View's alpha methods are missing there.
 */
public class AlphaImageView extends ImageView
{
    public AlphaImageView(Context context)
    {
        super(context);
    }

    public AlphaImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AlphaImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    @TargetApi(11)
    public float getAlpha()
    {
        // The branch is fixed when ApiLevel loads, so each call takes the same path on a given
        // device.
        return ApiLevel.preHoneycomb ? ViewProperties.getAlpha(this) : super.getAlpha();
    }

    @Override
    @TargetApi(11)
    public void setAlpha(float alpha)
    {
        // Setting alpha below API 11 changes only what ViewProperties holds for this view.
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
