package tiny.lib.misc.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A started, unbound service: each start goes to handleCommand, whose result is the start mode.
 */
public abstract class BaseService extends Service
{
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		return handleCommand(intent, flags, startId);
	}

	public abstract int handleCommand(Intent intent, int flags, int startId);

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
