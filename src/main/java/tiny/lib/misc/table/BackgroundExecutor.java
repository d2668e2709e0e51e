package tiny.lib.misc.table;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Handlers on their own background threads or on the main thread, and one shared background
 * thread for single tasks.
 */
public final class BackgroundExecutor
{
	private static Handler background;

	/**
	 * A handler whose messages run on a new background thread of that name.
	 */
	public static Handler createHandler(String name, Handler.Callback callback)
	{
		HandlerThread thread = new HandlerThread(name);
		thread.start();
		return new Handler(thread.getLooper(), callback);
	}

	/**
	 * A handler whose messages run on the main thread.
	 */
	public static Handler createHandler(Handler.Callback callback)
	{
		return new Handler(Looper.getMainLooper(), callback);
	}

	public static synchronized void execute(Runnable task)
	{
		if (background == null)
		{
			background = createHandler("BackgroundExecutor", null);
		}
		background.post(task);
	}
}
