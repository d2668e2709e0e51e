/*
 * Reads the caller's list, which the adapter holds without copying, on every call, so its changes
 * show after a redraw.
 */
package tiny.lib.misc.app;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import tiny.lib.misc.app.renderer.CachingRenderer;

/**
 * The items of a list, shown in the order the list holds at each redraw, each view made and bound
 * by the renderer.
 */
public class ListAdapter<T> extends ItemAdapter<T>
{
	private final List<T> items;
	private final int viewTypeCount;
	private final CachingRenderer<T> renderer;

	public ListAdapter(Context context, List<T> items, int viewTypeCount, CachingRenderer<T> renderer)
	{
		super(context);
		this.items = items;
		this.viewTypeCount = viewTypeCount;
		this.renderer = renderer;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public T getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are positions, so they shift when items are inserted or removed.
		return position;
	}

	@Override
	public int getViewTypeCount()
	{
		return viewTypeCount;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final T data = items.get(position);
		// A recycled view is reused whatever item it last showed, so bindView must reset all of
		// it.
		final View view = convertView != null ? convertView : renderer.createView(this, data, parent, position);
		// A freshly made view has not been laid out yet, so width and height are then 0.
		renderer.bindView(this, data, position, view, view.getWidth(), view.getHeight());
		return view;
	}
}
