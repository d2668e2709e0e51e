package fennevio.apps.widgets.core.grid;

import static org.junit.Assert.*;

import android.graphics.Point;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CellGridTest
{
	private final CellGrid grid = new CellGrid();

	/** The editor's way (ignoreOthers): widgets overlap, each instance once, none past the top or left edge. */
	@Test
	public void editorPlacesMovesAndResizesOverlapping()
	{
		GridItem a = new GridItem(2, 3, 6, 5);
		GridItem b = new GridItem(3, 3, 7, 5);
		assertTrue(grid.place(new Point(2, 3), a, 10, true, true));
		assertTrue(grid.place(new Point(3, 3), b, 10, true, true));
		assertEquals(new Rect(3, 3, 7, 5), b.getBounds());
		try
		{
			grid.place(new Point(2, 3), a, 10, true, true);
			fail();
		}
		catch (RuntimeException expected)
		{
		}
		assertFalse(grid.place(new Point(-1, 0), new GridItem(-1, 0, 1, 1), 10, false, true));
		assertEquals(2, grid.getItems().size());
		GridItem c = new GridItem(-2, -1, 1, 1);
		assertTrue(grid.place(new Point(-2, -1), c, 10, true, true));
		assertEquals(new Rect(0, 0, 3, 2), c.getBounds());
		assertTrue(grid.remove(c));

		assertTrue(grid.move(a, -4, 7, true, true));
		assertEquals(new Rect(0, 7, 4, 9), a.getBounds());
		assertFalse(grid.move(a, 5, -1, false, true));
		assertEquals(new Rect(0, 7, 4, 9), a.getBounds());

		assertTrue(grid.updateBounds(b, -2, 1, 5, 6, true, true));
		assertEquals(new Rect(0, 1, 5, 7), b.getBounds());
		assertFalse(grid.updateBounds(b, -1, 4, 2, 2, false, true));
		assertEquals(new Rect(0, 1, 5, 7), b.getBounds());

		assertTrue(grid.remove(a));
		assertFalse(grid.remove(a));
	}

	/** Without ignoreOthers: touching edges are free, overlap is searched around or fitted edge by edge. */
	@Test
	public void overlapRules()
	{
		GridItem a = new GridItem(0, 0, 2, 2);
		assertTrue(grid.place(new Point(0, 0), a, 0, true, false));
		GridItem b = new GridItem(0, 0, 2, 2);
		assertFalse(grid.place(new Point(0, 0), b, 1, true, false));
		assertEquals(new Rect(0, 0, 2, 2), b.getBounds());
		assertTrue(grid.place(new Point(0, 0), b, 2, true, false));
		assertEquals(new Rect(2, 0, 4, 2), b.getBounds());

		GridItem c = new GridItem(0, 4, 2, 6);
		assertTrue(grid.place(new Point(0, 4), c, 0, true, false));
		assertNull(grid.findPosition(c, 1, 1, true, false));
		assertEquals(new Point(0, 2), grid.findPosition(c, 0, 2, true, false));
		assertFalse(grid.move(c, 3, 1, true, false));
		assertEquals(new Rect(0, 4, 2, 6), c.getBounds());

		// Left stops at b's right edge, as b is in the way; the width then grows unhindered.
		GridItem d = new GridItem(10, 0, 20, 2);
		assertTrue(grid.place(new Point(10, 0), d, 0, true, false));
		assertTrue(grid.updateBounds(d, 1, 0, 30, 2, false, false));
		assertEquals(new Rect(4, 0, 34, 2), d.getBounds());
		// Growing down into c is cut at c's top.
		assertTrue(grid.updateBounds(a, 0, 0, 2, 9, false, false));
		assertEquals(new Rect(0, 0, 2, 4), a.getBounds());
	}
}
