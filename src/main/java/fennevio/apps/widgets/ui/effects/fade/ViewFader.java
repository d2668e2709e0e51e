/*
 * Fades views in and out with a compat view animation. Each running fade-out is kept in a static
 * map keyed by the view's hash code. Flag bit 1 animates alpha and bit 2 animates vertical scale;
 * the public helpers pass only 1. A fade-in cancels a stored fade-out, and HideAnimListener
 * applies the hidden visibility and drops the entry when its fade-out ends.
 */
package fennevio.apps.widgets.ui.effects.fade;

import android.util.SparseArray;
import android.view.View;

import tiny.lib.misc.ResourceUtil;
import tiny.lib.misc.anim.compat.animation.Animator;
import tiny.lib.misc.anim.compat.animation.AnimatorListener;
import tiny.lib.misc.b.a.c.ViewAnimation;
import tiny.lib.misc.b.a.c.ViewProperties;

public class ViewFader
{
	/**
	 * Holds fade-outs only; fade-ins are never stored, so they cannot be cancelled here.
	 */
	private static SparseArray<Animator> animators = new SparseArray<Animator>();

	// Fades a view out and leaves it invisible
	public static void fadeOut(View view)
	{
		fadeOutWithListener(view, null);
	}

	public static void fadeOutWithListener(View view, AnimatorListener listener)
	{
		animateTo(view, View.INVISIBLE, 1, listener);
	}

	/**
	 * Maps a boolean to an alpha-only fade in or out with no listener.
	 */
	public static void setVisible(View view, boolean visible)
	{
		if (visible)
		{
			fadeInWithListener(view, null);
		}
		else
		{
			fadeOutWithListener(view, null);
		}
	}

	public static void fadeIn(View view)
	{
		fadeInWithListener(view, null);
	}

	public static void fadeInWithListener(View view, AnimatorListener listener)
	{
		animateTo(view, View.VISIBLE, 1, listener);
	}

	public static void animateTo(View view, final int visibility, final int flags, AnimatorListener listener)
	{
		// A fade-out still running ends first and applies its visibility, so it cannot hide the
		// view after this fade-in.
		final Animator hiding = animators.get(view.hashCode());
		if (visibility == View.VISIBLE && hiding != null)
		{
			animators.remove(view.hashCode());
			hiding.cancel();
		}
		// If the target is already reached, nothing runs and the listener is never called; fadeIn
		// on a VISIBLE view is one such case.
		if (view.getVisibility() == visibility) return;
		if (visibility == View.VISIBLE)
		{
			animateShow(view, flags, listener);
		}
		else
		{
			// Any target other than VISIBLE, such as GONE, takes the hide path and is applied when
			// the fade ends.
			animateHide(view, visibility, flags, listener);
		}
	}

	// Forgets a fade-out that has ended, unless a later one for the same view replaced it
	static void forget(View view, Animator animator)
	{
		if (animators.get(view.hashCode()) == animator) animators.remove(view.hashCode());
	}

	// Puts the view into the state the animation starts from
	private static View setFadeState(View view, int flags, boolean show)
	{
		// Hiding starts from alpha 1 and showing from 0, whatever the current alpha, so a
		// half-faded view jumps first.
		if ((flags & 1) != 0) ViewProperties.setAlpha(view, show ? 0.0f : 1.0f);
		if ((flags & 2) != 0)
		{
			ViewProperties.setScaleY(view, show ? 0.0f : 1.0f);
			// The pivot at the top edge makes the view grow from or shrink toward its top.
			ViewProperties.setPivotY(view, 0.0f);
		}
		return view;
	}

	private static ViewAnimation configureAnimator(ViewAnimation animator, int flags, boolean show)
	{
		// Each property uses the platform's short animation time; flags 3 animate alpha and scale
		// together.
		if ((flags & 1) != 0)
			animator.alpha(show ? 1.0f : 0.0f).duration(ResourceUtil.getResources().getInteger(android.R.integer.config_shortAnimTime));
		if ((flags & 2) != 0)
			animator.scaleY(show ? 1.0f : 0.0f).duration(ResourceUtil.getResources().getInteger(android.R.integer.config_shortAnimTime));
		return animator;
	}

	private static void animateShow(final View view, final int flags, AnimatorListener listener)
	{
		setFadeState(view, flags, true);
		configureAnimator(ViewAnimation.of(view), flags, true).listener(
				new ShowAnimListener(view, listener)).start();
	}

	private static void animateHide(final View view, final int visibility, final int flags,
			AnimatorListener listener)
	{
		setFadeState(view, flags, false);
		// The started animator is stored so a later fade-in can cancel it. A second fade-out of
		// the same view replaces the entry.
		animators.put(view.hashCode(), configureAnimator(ViewAnimation.of(view), flags, false).listener(
				new HideAnimListener(listener, view, visibility)).start());
	}
}
