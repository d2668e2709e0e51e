/*
 * Wraps a mutable Rect that CellGrid reads and shifts in place; getBounds hands out that same Rect
 * rather than a copy.
 */
package fennevio.apps.widgets.core.grid;

import android.graphics.Rect;

public class GridItem {

	protected Rect bounds = new Rect();

	/**
	 * Copies the given rect's values into the item's own Rect.
	 */
	public GridItem (Rect bounds) {
		this.bounds.set(bounds);
	}

	public GridItem (int left, int top, int right, int bottom) {
		bounds = new Rect(left, top, right, bottom);
	}

	public int getBottom () {
		return bounds.bottom;
	}

	public int getHeight () {
		return bounds.height();
	}

	public boolean intersects (GridItem o) {
		return Rect.intersects(bounds, o.getBounds());
	}

	public int getLeft () {
		return bounds.left;
	}

	/**
	 * Left and top stay fixed; right and bottom follow.
	 */
	public void setSize (int width, int height) {
		bounds.right = bounds.left + width;
		bounds.bottom = bounds.top + height;
	}

	public int getRight () {
		return bounds.right;
	}

	public void setBounds (int left, int top, int right, int bottom) {
		bounds.set(left, top, right, bottom);
	}

	public int getTop () {
		return bounds.top;
	}

	public int getWidth () {
		return bounds.width();
	}

	public Rect getBounds () {
		return bounds;
	}

	/**
	 * Another GridItem is equal only if it is the same instance; a Rect is equal when it matches
	 * the bounds.
	 */
	@Override
	public boolean equals (Object o) {
		if (o instanceof GridItem)
			return super.equals(o);
		else if (o instanceof Rect)
			return bounds.equals(o);

		return false;
	}

	@Override
	public String toString () {
		return bounds.toString();
	}

}
