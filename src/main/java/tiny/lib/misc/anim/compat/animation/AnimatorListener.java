package tiny.lib.misc.anim.compat.animation;

/**
 * Told when an animator starts, ends, is cancelled or repeats.
 */
public interface AnimatorListener
{
	void onAnimationStart(Animator animation);

	void onAnimationEnd(Animator animation);

	void onAnimationCancel(Animator animation);

	void onAnimationRepeat(Animator animation);
}
