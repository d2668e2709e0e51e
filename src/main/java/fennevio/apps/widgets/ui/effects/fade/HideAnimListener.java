package fennevio.apps.widgets.ui.effects.fade;

import android.view.View;

import tiny.lib.misc.b.a.a.a_2;
import tiny.lib.misc.b.a.a.b;

/**
 * Wraps an optional listener and forwards every callback to it when it is not null.
 */
final class HideAnimListener implements b
{
	final b listener;
	final View view;
	final int visibility;

	HideAnimListener(b listener, View view, int visibility)
	{
		this.listener = listener;
		this.view = view;
		this.visibility = visibility;
	}

	@Override
	public void a(a_2 animator)
	{
		if (listener != null) listener.a(animator);
	}

	// Applies the target visibility once the fade-out stops
	@Override
	public void b(a_2 animator)
	{
		view.setVisibility(visibility);
		if (listener != null) listener.b(animator);
	}

	/**
	 * Also applies the target visibility, so it is set on either of these two callbacks.
	 */
	@Override
	public void c(a_2 animator)
	{
		view.setVisibility(visibility);
		if (listener != null) listener.c(animator);
	}

	@Override
	public void d(a_2 animator)
	{
		if (listener != null) listener.d(animator);
	}
}
