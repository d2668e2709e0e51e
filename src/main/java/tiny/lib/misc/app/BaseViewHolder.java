package tiny.lib.misc.app;

import android.view.View;

/**
 * Holds the views of one item view; the item view keeps it as its tag.
 */
public class BaseViewHolder
{
	public final View rootView;

	public BaseViewHolder(View view)
	{
		rootView = view;
		view.setTag(this);
	}

	public View findView(int id)
	{
		return rootView.findViewById(id);
	}

	public static BaseViewHolder fromView(View view)
	{
		return (BaseViewHolder) view.getTag();
	}
}
