package fennevio.apps.widgets.ui.effects.fade;

import android.view.View;

import tiny.lib.misc.b.a.a.a_2;
import tiny.lib.misc.b.a.a.b;

/**
 * Wraps an optional listener: every callback forwards to it when it is not null.
 */
final class ShowAnimListener implements b
{
	final View view;
	final b listener;

    ShowAnimListener(View view, b listener)
	{
		this.view = view;
		this.listener = listener;
	}

	// Makes the view visible before it fades in
	@Override
	public void a(a_2 animator)
	{
		view.setVisibility(View.VISIBLE);
		if (listener != null) listener.a(animator);
	}

	@Override
	public void b(a_2 animator)
	{
		if (listener != null) listener.b(animator);
	}

	/**
	 * Only a changes visibility; the other callbacks just forward.
	 */
	@Override
	public void c(a_2 animator)
	{
		if (listener != null) listener.c(animator);
	}

	@Override
	public void d(a_2 animator)
	{
		if (listener != null) listener.d(animator);
	}
}
