package tiny.lib.log;

import android.content.Context;

import java.util.Arrays;

/**
 * The app's log: writes to android.util.Log at the matching priority every message whose level is
 * at or above the level set. Levels: trace 5, debug 10, print 20, warning 30, error 40.
 */
public final class Log
{
	private static final String TAG = "Widgets";

	public static final int TRACE = 5;
	public static final int DEBUG = 10;
	public static final int PRINT = 20;
	public static final int WARNING = 30;
	public static final int ERROR = 40;

	private static int level;

	public static void setLevel(int value)
	{
		level = value;
	}

	public static void trace(String format, Object... args)
	{
		write(TRACE, android.util.Log.VERBOSE, format, args, null);
	}

	public static void debug(String format, Object... args)
	{
		write(DEBUG, android.util.Log.DEBUG, format, args, null);
	}

	public static void print(String format, Object... args)
	{
		write(PRINT, android.util.Log.INFO, format, args, null);
	}

	public static void warning(String format, Object... args)
	{
		write(WARNING, android.util.Log.WARN, format, args, null);
	}

	public static void error(String message, Throwable error)
	{
		write(ERROR, android.util.Log.ERROR, message, null, error);
	}

	public static void errorFormat(String format, Throwable error, Object... args)
	{
		write(ERROR, android.util.Log.ERROR, format, args, error);
	}

	/**
	 * A named app event with its arguments, logged as a print whatever the level set.
	 */
	public static void event(Context context, String name, Object[] args)
	{
		write(Integer.MAX_VALUE, android.util.Log.INFO, "event %s %s", new Object[] {name, Arrays.toString(args)}, null);
	}

	private static void write(int messageLevel, int priority, String format, Object[] args, Throwable error)
	{
		if (messageLevel < level)
		{
			return;
		}
		// Formats only when arguments are given, so a '%' in a plain message is written as it is.
		String message = args != null && args.length > 0 ? String.format(format, args) : format;
		if (error != null)
		{
			message += '\n' + android.util.Log.getStackTraceString(error);
		}
		android.util.Log.println(priority, TAG, message);
	}
}
