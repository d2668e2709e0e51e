/*
 * Keeps a flat list of rectangular items and finds room for them so their bounds do not overlap.
 * place searches outward from a requested point for a free offset and then adds the item. move and
 * updateBounds reposition or resize an item. Every free-space test goes through intersects, which
 * checks a candidate rectangle against all listed items except the one being tested. Items are
 * changed in place through the Rect returned by getBounds, so the grid and its callers share each
 * item's bounds.
 */
package fennevio.apps.widgets.core.grid;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

import tiny.lib.log.Log;

public class CellGrid {

	private final List<GridItem> items = new ArrayList<GridItem>();

	public CellGrid () {

	}

	/**
	 * The same instance already in the list causes a RuntimeException. The offset from
	 * findFreeSpot is added to the item's current bounds, so the item lands on the found spot only
	 * when its bounds already start at position. When no spot is found within spiral rings, the
	 * method returns false and leaves the item unchanged and unlisted.
	 */
	public boolean place (Point position, GridItem object, int spiral, boolean onScreenOnly, boolean ignoreOthers) {
		for (final GridItem it : items) {
			if (it == object) {
				throw new RuntimeException("This grid already contains this object!!!1!");
			}
		}
		boolean res = false;
		final Point p = findFreeSpot(position, object, spiral, onScreenOnly, ignoreOthers);
		if (p != null) {
			object.getBounds().offset(p.x, p.y);
			res = items.add(object);
		}
		return res;
	}

	/**
	 * Edges that only touch do not count, since Android's Rect overlap test is strict. Skipping o
	 * lets an item be tested while it is itself listed.
	 */
	private boolean intersects (GridItem o, int left, int top, int right, int bottom) {
		final Rect r = new Rect(left, top, right, bottom);
		for (final GridItem it : items) {
			if ((o != it) && (r.intersect(it.getBounds()))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns an absolute top-left or null. With onScreenOnly, negative coordinates are clamped to
	 * 0; otherwise they are rejected. The overlap test uses o's current size and is skipped with
	 * ignoreOthers.
	 */
	public Point findPosition (GridItem o, int left, int top, boolean onScreenOnly, boolean ignoreOthers) {
		if (onScreenOnly) {
			if (left < 0) {
				left = 0;
			}
			if (top < 0) {
				top = 0;
			}
		} else if ((left < 0) || (top < 0)) {
			return null;
		}

		return ignoreOthers ? new Point(left, top) : (intersects(o, left, top, o.getBounds().width() + left, o.getBounds().height() + top) ? null
				: new Point(left, top));
	}

	/**
	 * offsetTo moves the whole rectangle and keeps its size; on null the bounds stay untouched.
	 */
	public boolean move (GridItem o, int left, int top, boolean onScreenOnly, boolean ignoreOthers) {
		boolean moved = true;
		final Point p = findPosition(o, left, top, onScreenOnly, ignoreOthers);
		if (p != null) {
			o.getBounds().offsetTo(p.x, p.y);
			Log.debug("CellGrid: CellGrid.move(): object moved [%s]", o);
		} else {
			moved = false;
		}

		return moved;
	}

	/**
	 * List.remove uses equals, and GridItem.equals treats another GridItem by identity, so only
	 * the same instance is removed.
	 */
	public boolean remove (GridItem object) {
		return items.remove(object);
	}

	/**
	 * With force, negative edges are clamped to 0. With ignoreOthers, edges and size are applied
	 * directly if non-negative. Otherwise each edge and dimension is searched separately.
	 */
	public boolean updateBounds (GridItem object, int left, int top, int width, int height, boolean force, boolean ignoreOthers) {
		boolean updated = false;
		if (force) {
			if (left < 0) {
				left = 0;
			}
			if (top < 0) {
				top = 0;
			}
		}
		if (ignoreOthers) {
			if (force || ((left >= 0) && (top >= 0))) {
				object.getBounds().left = left;
				object.getBounds().top = top;
				object.setSize(width, height);
				updated = true;
			}
		} else {
			// Left and top are written before the size searches because those measure from the
			// item's current edges. Moving only the left edge keeps right, so width changes too:
			// left 5, right 10, request 3 with that span free gives left 3 and width 7.
			final Integer newLeft = findFreeLeft(object, left);
			if (newLeft != null) {
				object.getBounds().left = newLeft;
			}
			final Integer newTop = findFreeTop(object, top);
			if (newTop != null) {
				object.getBounds().top = newTop;
			}
			final int newWidth = findResizeWidth(object, width);
			// Width is applied only when the left search also succeeded.
			if ((newWidth != 0) && (newLeft != null)) {
				object.setSize(newWidth, object.getHeight());
			}
			final int newHeight = findResizeHeight(object, height);
			if ((newHeight != 0) && (newTop != null)) {
				object.setSize(object.getWidth(), newHeight);
			}
			// True whenever any search yields a value, including a request at or past the current
			// edge.
			if ((newWidth != 0) || (newHeight != 0) || (newTop != null) || (newLeft != null)) {
				updated = true;
			}
		}
		return updated;
	}

	/**
	 * Returns the live list, so callers that modify it change the grid directly.
	 */
	public List<GridItem> getItems () {
		return items;
	}

	// Returns 0 when no height up to the requested one fits.
	private int findResizeHeight (GridItem object, int newHeight) {
		// Growing tries from the requested height downward, so the first free h is the tallest
		// that fits. For example, a request of 5 with a neighbour starting 4 below top returns 4.
		// A smaller or equal height is returned unchecked.
		if (newHeight > object.getHeight()) {
			for (int h = newHeight; h > 0; h--) {

				Log.debug("CellGrid: findResizeHeight : height = %d, i = %d", newHeight, h);

				if (intersects(object, object.getLeft(), object.getTop(), object.getRight(), object.getTop() + h)) {
					Log.debug("CellGrid: Intersects");
				} else {
					return h;
				}

			}
			return 0;
		}
		return newHeight;
	}

	// Returns null when no free left edge is found.
	private Integer findFreeLeft (GridItem object, int newLeft) {
		// Only leftward growth is searched, scanning from the requested edge toward the current
		// one, so the furthest-left free edge wins.
		if (newLeft < object.getLeft()) {
			for (int i = newLeft; i < object.getLeft(); i++) {

				if (!intersects(object, i, object.getTop(), object.getRight(), object.getBottom())) {
					return i;
				}
			}
		} else {
			return newLeft;
		}
		return null;
	}

	// Returns null when no free top edge is found.
	private Integer findFreeTop (GridItem object, int newTop) {
		if (newTop < object.getTop()) {
			for (int i = newTop; i < object.getTop(); i++) {
				if (!intersects(object, object.getLeft(), i, object.getRight(), object.getBottom())) {
					return i;
				}
			}
		} else {
			return newTop;
		}
		return null;
	}

	// Returns 0 when no width up to the requested one fits.
	private int findResizeWidth (GridItem object, int newWidth) {
		if (newWidth > object.getWidth()) {
			for (int w = newWidth; w > 0; w--) {

				Log.debug("CellGrid: findResizeWidth : height = %d, i = %d", newWidth, w);

				if (intersects(object, object.getLeft(), object.getTop(), object.getLeft() + w, object.getBottom())) {
					Log.debug("CellGrid: Intersects");
				} else {
					return w;
				}
			}
			return 0;
		}
		return newWidth;
	}

	// Returns the offset from position to the nearest free spot, or null if none is found.
	private Point findFreeSpot (Point position, GridItem o, int spiral, boolean onScreenOnly, boolean ignoreOthers) {
		final int width = o.getBounds().width();
		final int height = o.getBounds().height();

		final Point initial = new Point(position);

		if (onScreenOnly) {
			initial.x = initial.x < 0 ? 0 : initial.x;
			initial.y = initial.y < 0 ? 0 : initial.y;
			// A clamped start is searched from the clamped spot; the offset still counts from
			// position.
			if (!initial.equals(position)) {
				// For example, position (-2, 3) clamps to (0, 3). If the search from (0, 3) gives
				// (1, 0), the result is (1 + 0 + 2, 0) = (3, 0). The recursion stops after one
				// level because the clamped point no longer differs.
				final Point p = findFreeSpot(initial, o, spiral, onScreenOnly, ignoreOthers);
				return p == null ? null : new Point(p.x + initial.x - position.x, p.y + initial.y - position.y);
			}
		}

		if (ignoreOthers) {
			if (onScreenOnly || ((position.x >= 0) && (position.y >= 0))) {
				return new Point(0, 0);
			} else {
				return null;
			}
		}

		// Free at the requested position, otherwise search outward ring by ring
		if (!intersects(o, position.x, position.y, position.x + width, position.y + height)) {
			return new Point(0, 0);
		} else {
			// Each ring n tries, in order, the right column, the left column, the bottom row, the
			// top row and two diagonals. Left and upward candidates are skipped when they would go
			// negative. For spiral 1 the order is (1,0), (-1,0), (0,1), (0,-1), (1,1), (-1,-1). A
			// spiral of 0 tests only the start.
			for (int n = 1; n <= spiral; n++) {
				int x;
				int y;

				// Right column: straight right, then shifted down and up
				x = position.x + n;
				y = position.y;
				if (!intersects(o, x, y, x + width, y + height)) {
					return new Point(n, 0);
				} else {
					for (int k = 0; k < n; k++) {
						if (!intersects(o, x, y + k, x + width, y + k + height)) {
							return new Point(n, k);
						}
						if (y - k >= 0) {
							if (!intersects(o, x, y - k, x + width, y - k + height)) {
								return new Point(n, -k);
							}
						}
					}
				}

				// Left column: straight left, then shifted down and up
				x = position.x - n;
				y = position.y;
				if (x >= 0) {
					if (!intersects(o, x, y, x + width, y + height)) {
						return new Point(-n, 0);
					} else {
						for (int z = 0; z < n; z++) {
							if (!intersects(o, x, y + z, x + width, y + z + height)) {
								return new Point(-n, z);
							}
							if (y - z >= 0) {
								if (!intersects(o, x, y - z, x + width, y - z + height)) {
									return new Point(-n, -z);
								}
							}
						}
					}
				}

				// Bottom row: straight down, then shifted right and left
				x = position.x;
				y = position.y + n;
				if (!intersects(o, x, y, x + width, y + height)) {
					return new Point(0, n);
				} else {
					for (int l = 0; l < n - 1; l++) {
						if (!intersects(o, x + l, y, x + width + l, y + height)) {
							return new Point(l, n);
						}
						if (x - l >= 0) {
							if (!intersects(o, x - l, y, x + width - l, y + height)) {
								return new Point(-l, n);
							}
						}
					}
				}

				// Top row: straight up, then shifted right and left
				x = position.x;
				y = position.y - n;
				if (y >= 0) {
					if (!intersects(o, x, y, x + width, y + height)) {
						return new Point(0, -n);
					} else {
						for (int m = 0; m < n - 1; m++) {
							if (!intersects(o, x + m, y, x + width + m, y + height)) {
								return new Point(m, -n);
							}
							if (x - m >= 0) {
								if (!intersects(o, x - m, y, x + width - m, y + height)) {
									return new Point(-m, -n);
								}
							}
						}
					}
				}

				// Diagonals: bottom-right, then top-left
				x = position.x;
				y = position.y;
				if (!intersects(o, x + n, y + n, x + n + width, y + n + height)) {
					return new Point(n, n);
				} else {
					if ((x - n >= 0) && (y - n >= 0)) {
						if (!intersects(o, x - n, y - n, x - n + width, y - n + height)) {
							return new Point(-n, -n);
						}
					}
				}
			}
		}

		return null;
	}

}
