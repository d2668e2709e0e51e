/*
 * A grid item that also carries a slot number and a mutable stamp. Its accessors read edges and
 * size from the inherited bounds.
 */
package fennevio.apps.widgets.ui.grid;

import android.graphics.Rect;

import fennevio.apps.widgets.core.grid.GridItem;

public class GridRect extends GridItem
{
    public long stamp;
    public final int slot;

    public GridRect(int slot, int left, int top, int right, int bottom)
    {
	super(left, top, right, bottom);
	this.slot = slot;
    }

    public GridRect(int slot, Rect source)
    {
	super(source);
	this.slot = slot;
    }

    public int leftEdge()
    {
	return bounds.left;
    }

    public int topEdge()
    {
	return bounds.top;
    }

    /**
     * Sizes are edge differences: top 2 and bottom 5 give height 3, and an inverted rect gives a
     * negative value.
     */
    public int height()
    {
	return bounds.bottom - bounds.top;
    }

    public int width()
    {
	return bounds.right - bounds.left;
    }
}
