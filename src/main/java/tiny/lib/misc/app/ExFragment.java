/*
 * Builds the fragment's view from its class's @LayoutRes and fills its @ResourceView fields before
 * the view is returned.
 */
package tiny.lib.misc.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment showing its @LayoutRes layout, with its @ResourceView fields set.
 */
public class ExFragment extends Fragment implements View.OnClickListener
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// false leaves attaching to the fragment manager; the container only supplies layout
		// params.
		final View view = inflater.inflate(ResourceInjector.layoutOf(getActivity(), this), container, false);
		ResourceInjector.injectViews(this, view);
		return view;
	}

	@Override
	public void onClick(View v)
	{
	}
}
