package tiny.lib.misc.licensing;

/**
 * Stand-in for the licence server check: the server can't be had, so it always refuses.
 */
public class LicenseHelper
{
	public static boolean isLicensed()
	{
		return false;
	}
}
