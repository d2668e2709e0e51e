/*
 * Trial length in milliseconds: 7 days, or 604,800,000 ms, which WidgetPrefs reads.
 */
package fennevio.apps.widgets;

public class WidgetConstants
{
	public static long	trialPeriod	= 7 * 24 * 60 * 60 * 1000;
}
