package tiny.lib.misc.anim.compat.animation;

/**
 * Runs a fraction from 0 to 1 over the duration, through a private platform ValueAnimator with
 * its default interpolator.
 */
public class ValueAnimator extends Animator
{
	final android.animation.ValueAnimator frames;

	ValueAnimator()
	{
		this(android.animation.ValueAnimator.ofFloat(0f, 1f));
	}

	private ValueAnimator(android.animation.ValueAnimator frames)
	{
		super(frames);
		this.frames = frames;
	}

	public void setStartDelay(long delay)
	{
		frames.setStartDelay(delay);
	}

	public void addUpdateListener(final AnimatorUpdateListener listener)
	{
		frames.addUpdateListener(new android.animation.ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(android.animation.ValueAnimator animation)
			{
				listener.onAnimationUpdate(ValueAnimator.this);
			}
		});
	}
}
