package tiny.lib.misc.anim.compat.animation;

/**
 * Told on every frame of a value animator, after the animated values are set.
 */
public interface AnimatorUpdateListener
{
	void onAnimationUpdate(ValueAnimator animation);
}
