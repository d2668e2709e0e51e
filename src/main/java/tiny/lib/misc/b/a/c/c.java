package tiny.lib.misc.b.a.c;

import java.util.ArrayList;

import android.view.View;

import tiny.lib.misc.anim.compat.animation.Animator;
import tiny.lib.misc.anim.compat.animation.AnimatorListener;
import tiny.lib.misc.anim.compat.animation.AnimatorSet;
import tiny.lib.misc.anim.compat.animation.ObjectAnimator;

/**
 * Animates one view from its current state to the targets given: alpha (b) and the vertical scale
 * of a_2's second effect (a), together, over one duration, with one listener.
 */
public final class c
{
	private final View view;
	private final ArrayList<Animator> targets = new ArrayList<Animator>();
	private final AnimatorSet set = new AnimatorSet();

	private c(View view)
	{
		this.view = view;
	}

	public static c a(View view)
	{
		return new c(view);
	}

	public c b(float alpha)
	{
		targets.add(ObjectAnimator.ofFloat(view, "alpha", alpha));
		return this;
	}

	public c a(float scaleY)
	{
		targets.add(ObjectAnimator.ofFloat(view, "scaleY", scaleY));
		return this;
	}

	public c a(long duration)
	{
		set.setDuration(duration);
		return this;
	}

	public c a(AnimatorListener listener)
	{
		set.addListener(listener);
		return this;
	}

	public Animator a()
	{
		set.playTogether(targets.toArray(new Animator[targets.size()]));
		set.start();
		return set;
	}
}
