/*
 * Fills a table that maps each Corner constant's ordinal to a fixed case number from 1 to 4, so
 * code can switch on corners by number.
 */
package fennevio.apps.widgets.ui.grid;

class CornerSwitchMap
{
	// Switch case number of each corner, indexed by the corner's ordinal.
	static final int[] cornerCases = new int[Corner.values ().length];
	
	static
	{
		// Each entry is set in its own try, so a NoSuchFieldError leaves only that entry at 0.
		try
		{
			cornerCases[Corner.TopLeft.ordinal ()] = 1;
		}
		catch (final NoSuchFieldError e)
		{
		}
		try
		{
			cornerCases[Corner.TopRight.ordinal ()] = 2;
		}
		catch (final NoSuchFieldError e)
		{
		}
		try
		{
			cornerCases[Corner.BottomLeft.ordinal ()] = 3;
		}
		catch (final NoSuchFieldError e)
		{
		}
		try
		{
			cornerCases[Corner.BottomRight.ordinal ()] = 4;
		}
		catch (final NoSuchFieldError e)
		{
		}
	}
}
