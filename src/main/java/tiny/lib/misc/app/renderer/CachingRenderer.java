package tiny.lib.misc.app.renderer;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

import tiny.lib.misc.app.ItemAdapter;
import tiny.lib.misc.app.adapter.ContainerListener;
import tiny.lib.misc.table.BackgroundExecutor;

/**
 * Makes and binds item views, keeping values loaded in the background per item; the listener is
 * told on the UI thread when an item's value has loaded.
 */
public abstract class CachingRenderer<T>
{
	private final HashMap<T, Object> cache = new HashMap<T, Object>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ContainerListener listener;

	public abstract View createView(ItemAdapter<T> host, T data, ViewGroup parent, int index);

	public abstract void bindView(ItemAdapter<T> host, T data, int index, View view, int width, int height);

	public void setListener(ContainerListener listener)
	{
		this.listener = listener;
	}

	public synchronized boolean hasCachedValue(T key)
	{
		return cache.containsKey(key);
	}

	public synchronized Object getCachedValue(T key)
	{
		return cache.get(key);
	}

	public synchronized void putCachedValue(T key, Object value)
	{
		cache.put(key, value);
	}

	public void runInBackground(Runnable task)
	{
		BackgroundExecutor.execute(task);
	}

	/**
	 * Tells the listener, after delay ms on the UI thread, that the item at index has loaded.
	 */
	public void updateItemDelayed(int index, long delay)
	{
		handler.postDelayed(new ItemLoadedNotice(index), delay);
	}

	private class ItemLoadedNotice implements Runnable
	{
		final int index;

		ItemLoadedNotice(int index)
		{
			this.index = index;
		}

		@Override
		public void run()
		{
			listener.onItemLoaded(index);
		}
	}
}
