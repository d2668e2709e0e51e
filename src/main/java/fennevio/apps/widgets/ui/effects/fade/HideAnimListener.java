/*
 * Wraps an optional listener for fade-outs, forwarding every callback when one is set. It applies
 * the target visibility when the animation ends or is cancelled.
 */
package fennevio.apps.widgets.ui.effects.fade;

import android.view.View;

import tiny.lib.misc.anim.compat.animation.Animator;
import tiny.lib.misc.anim.compat.animation.AnimatorListener;

final class HideAnimListener implements AnimatorListener
{
	final AnimatorListener listener;
	final View view;
	final int visibility;

	HideAnimListener(AnimatorListener listener, View view, int visibility)
	{
		this.listener = listener;
		this.view = view;
		this.visibility = visibility;
	}

	@Override
	public void onAnimationStart(Animator animator)
	{
		if (listener != null) listener.onAnimationStart(animator);
	}

	// Applies the target visibility once the fade-out stops
	@Override
	public void onAnimationEnd(Animator animator)
	{
		view.setVisibility(visibility);
		// Drops ViewFader's stored entry only if it is still this animator.
		ViewFader.forget(view, animator);
		if (listener != null) listener.onAnimationEnd(animator);
	}

	@Override
	public void onAnimationCancel(Animator animator)
	{
		// Cancel does not clear the stored entry, because ViewFader.animateTo removes it before
		// cancelling.
		view.setVisibility(visibility);
		if (listener != null) listener.onAnimationCancel(animator);
	}

	@Override
	public void onAnimationRepeat(Animator animator)
	{
		if (listener != null) listener.onAnimationRepeat(animator);
	}
}
