/*
 * Frame layout params that place a child at a GridItem's position by turning grid units into
 * pixels with an integer scale. fromFrame and bindFrame fill the margins and size from the item,
 * and the scale helpers convert between grid units and pixels in both directions.
 */
package fennevio.apps.widgets.ui.grid;

import android.graphics.Rect;
import android.view.Gravity;
import android.widget.FrameLayout;

import fennevio.apps.widgets.core.grid.GridItem;

class GridLayoutParams extends FrameLayout.LayoutParams
{
	int scale = 1;
	private GridItem frame;

	/**
	 * For example, a 2 x 1 item at left 3 with scale 40 gives 80 x 40 pixels and, in fromFrame, a
	 * left margin of 120. Gravity is fixed to top-left so the margins act as coordinates.
	 */
	private GridLayoutParams(int width, int height, int scale)
	{
		super(width * scale, height * scale);
		this.gravity = Gravity.LEFT | Gravity.TOP;
		this.scale = scale;
	}

	/**
	 * Copies the margins and gravity but leaves scale at 1 with no frame bound.
	 */
	public GridLayoutParams(FrameLayout.LayoutParams source)
	{
		super(source);
		leftMargin = source.leftMargin;
		topMargin = source.topMargin;
		bottomMargin = source.bottomMargin;
		rightMargin = source.rightMargin;
		gravity = source.gravity;
	}

	public GridLayoutParams(GridLayoutParams source)
	{
		super(source);
		leftMargin = source.leftMargin;
		topMargin = source.topMargin;
		bottomMargin = source.bottomMargin;
		rightMargin = source.rightMargin;
		gravity = source.gravity;
		scale = source.scale;
		frame = source.frame;
	}

	public static GridLayoutParams fromFrame(GridItem frame, int scale)
	{
		final GridLayoutParams lp = new GridLayoutParams(frame.getWidth(), frame.getHeight(), scale);
		lp.scale = scale;
		lp.setLeftMargin(frame.getLeft() * scale);
		lp.setTopMargin(frame.getTop() * scale);
		lp.setFrame(frame);

		return lp;
	}

	public int scaleValue(int value)
	{
		return value * scale;
	}

	public void applyRect(Rect bounds)
	{
		leftMargin = scaleValue(bounds.left);
		topMargin = scaleValue(bounds.top);
		width = scaleValue(bounds.width());
		height = scaleValue(bounds.height());
	}

	/**
	 * Needs a frame set first through fromFrame, bindFrame or setFrame.
	 */
	public void applyFrameRect()
	{
		applyRect(frame.getBounds());
	}
	
	public void bindFrame(GridItem frame, int scale)
	{
		this.scale = scale;
		this.frame = frame;
		applyFrameRect();
	}

	/**
	 * Rounds to the nearest unit: with scale 40, 50 pixels give 1 and 60 pixels give 2.
	 */
	public int unscaleValue(int value)
	{
		return Math.round((float) value / scale);
	}

	public int toScaledValue(int value)
	{
		return value * scale;
	}

	public GridItem getFrame()
	{
		return frame;
	}

	public void setFrame(GridItem frame)
	{
		this.frame = frame;
	}

	public void setLeftMargin(int margin)
	{
		leftMargin = margin;
	}

	public void setTopMargin(int margin)
	{
		topMargin = margin;
	}

	public void setScale(int value)
	{
		scale = value;
	}
}
