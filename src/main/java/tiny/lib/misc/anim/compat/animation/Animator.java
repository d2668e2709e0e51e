/*
 * Forwards duration, start and cancel to the wrapped platform animator, and wraps each compat
 * listener in a platform one, so callers never handle platform types.
 */
package tiny.lib.misc.anim.compat.animation;

/**
 * Base of the compat animators. The timing hands on to a private platform animator; listeners
 * are called with this compat animator.
 */
public abstract class Animator
{
	/**
	 * Package-private so AnimatorSet can collect its members' platform animators for playTogether.
	 */
	final android.animation.Animator animator;

	Animator(android.animation.Animator animator)
	{
		this.animator = animator;
	}

	public Animator setDuration(long duration)
	{
		animator.setDuration(duration);
		// Returns this so setDuration can be chained into start.
		return this;
	}

	public void start()
	{
		animator.start();
	}

	public void cancel()
	{
		animator.cancel();
	}

	public void addListener(final AnimatorListener listener)
	{
		// Each call adds a new platform wrapper, so a listener added twice is told twice.
		animator.addListener(new android.animation.Animator.AnimatorListener()
		{
			@Override
			public void onAnimationStart(android.animation.Animator animation)
			{
				listener.onAnimationStart(Animator.this);
			}

			@Override
			public void onAnimationEnd(android.animation.Animator animation)
			{
				listener.onAnimationEnd(Animator.this);
			}

			@Override
			public void onAnimationCancel(android.animation.Animator animation)
			{
				listener.onAnimationCancel(Animator.this);
			}

			@Override
			public void onAnimationRepeat(android.animation.Animator animation)
			{
				listener.onAnimationRepeat(Animator.this);
			}
		});
	}
}
