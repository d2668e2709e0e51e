package tiny.lib.misc.anim.compat.animation;

/**
 * Plays animators together through a private platform AnimatorSet; its duration, when set, is
 * given to each of them.
 */
public final class AnimatorSet extends Animator
{
	public AnimatorSet()
	{
		super(new android.animation.AnimatorSet());
	}

	public void playTogether(Animator... items)
	{
		final android.animation.Animator[] platform = new android.animation.Animator[items.length];
		for (int i = 0; i < items.length; i++)
		{
			platform[i] = items[i].animator;
		}
		((android.animation.AnimatorSet) animator).playTogether(platform);
	}
}
