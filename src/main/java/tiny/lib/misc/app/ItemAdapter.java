package tiny.lib.misc.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * An adapter whose item views are made by a renderer, which gets the adapter as its host.
 */
public abstract class ItemAdapter<T> extends BaseAdapter
{
	private final Context context;

	protected ItemAdapter(Context context)
	{
		this.context = context;
	}

	public Context getContext()
	{
		return context;
	}

	public LayoutInflater getLayoutInflater(ViewGroup parent)
	{
		return LayoutInflater.from(parent.getContext());
	}
}
