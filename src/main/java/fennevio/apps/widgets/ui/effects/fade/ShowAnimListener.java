/*
 * Wraps an optional listener for fade-ins and forwards each callback when one is set. It also
 * makes the view visible at the start so the fade from zero alpha can be seen.
 */
package fennevio.apps.widgets.ui.effects.fade;

import android.view.View;

import tiny.lib.misc.anim.compat.animation.Animator;
import tiny.lib.misc.anim.compat.animation.AnimatorListener;

final class ShowAnimListener implements AnimatorListener
{
	final View view;
	final AnimatorListener listener;

    ShowAnimListener(View view, AnimatorListener listener)
	{
		this.view = view;
		this.listener = listener;
	}

	// Makes the view visible before it fades in
	@Override
	public void onAnimationStart(Animator animator)
	{
		view.setVisibility(View.VISIBLE);
		if (listener != null) listener.onAnimationStart(animator);
	}

	@Override
	public void onAnimationEnd(Animator animator)
	{
		// Show animations are never stored in ViewFader, so nothing is forgotten here.
		if (listener != null) listener.onAnimationEnd(animator);
	}

	/**
	 * Only onAnimationStart changes visibility; the other callbacks just forward.
	 */
	@Override
	public void onAnimationCancel(Animator animator)
	{
		if (listener != null) listener.onAnimationCancel(animator);
	}

	@Override
	public void onAnimationRepeat(Animator animator)
	{
		if (listener != null) listener.onAnimationRepeat(animator);
	}
}
