package tiny.lib.misc.anim.compat.animation;

import android.animation.AnimatorListenerAdapter;

/**
 * Sets properties of a target on every frame. Each property goes through its setter where the
 * target has one, else straight into its public field; a layout params target still needs its
 * view to request a layout, which the update listeners do.
 */
public final class ObjectAnimator extends ValueAnimator
{
	private ObjectAnimator(final Object target, final PropertyValuesHolder[] values)
	{
		// Added before any caller's listener, so the values are set when those are told
		frames.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationStart(android.animation.Animator animation)
			{
				for (PropertyValuesHolder value : values)
				{
					value.setupStart(target);
				}
			}
		});
		frames.addUpdateListener(new android.animation.ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(android.animation.ValueAnimator animation)
			{
				for (PropertyValuesHolder value : values)
				{
					value.setFraction(target, animation.getAnimatedFraction());
				}
			}
		});
	}

	public static ObjectAnimator ofPropertyValuesHolder(Object target, PropertyValuesHolder... values)
	{
		return new ObjectAnimator(target, values);
	}

	/**
	 * A single value is the end; the start is then the property's value when the animation starts.
	 */
	public static ObjectAnimator ofFloat(Object target, String name, float... values)
	{
		final double[] ends = new double[values.length];
		for (int i = 0; i < values.length; i++)
		{
			ends[i] = values[i];
		}
		return new ObjectAnimator(target, new PropertyValuesHolder[] { new PropertyValuesHolder(name, float.class, ends) });
	}
}
