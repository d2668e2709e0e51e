package tiny.lib.misc.b.a.c;

import java.util.ArrayList;

import android.view.View;

import tiny.lib.misc.anim.compat.animation.Animator;
import tiny.lib.misc.anim.compat.animation.AnimatorListener;
import tiny.lib.misc.anim.compat.animation.AnimatorSet;
import tiny.lib.misc.anim.compat.animation.ObjectAnimator;

/**
 * Animates one view from its current state to the targets given: alpha and the vertical scale of
 * ViewProperties' second effect, together, over one duration, with one listener.
 */
public final class ViewAnimation
{
	private final View view;
	private final ArrayList<Animator> targets = new ArrayList<Animator>();
	private final AnimatorSet set = new AnimatorSet();

	private ViewAnimation(View view)
	{
		this.view = view;
	}

	public static ViewAnimation of(View view)
	{
		return new ViewAnimation(view);
	}

	public ViewAnimation alpha(float alpha)
	{
		targets.add(ObjectAnimator.ofFloat(view, "alpha", alpha));
		return this;
	}

	public ViewAnimation scaleY(float scaleY)
	{
		targets.add(ObjectAnimator.ofFloat(view, "scaleY", scaleY));
		return this;
	}

	public ViewAnimation duration(long duration)
	{
		set.setDuration(duration);
		return this;
	}

	public ViewAnimation listener(AnimatorListener listener)
	{
		set.addListener(listener);
		return this;
	}

	public Animator start()
	{
		set.playTogether(targets.toArray(new Animator[targets.size()]));
		set.start();
		return set;
	}
}
