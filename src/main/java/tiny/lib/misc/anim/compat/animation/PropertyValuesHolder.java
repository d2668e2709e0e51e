package tiny.lib.misc.anim.compat.animation;

import java.lang.reflect.Method;

/**
 * One animated property: its name and its values. A single value is the end and the start is read
 * from the target when the animation starts; otherwise the first value is the start and the last
 * the end. The property is read through its getter, else its public field, and set likewise.
 */
public final class PropertyValuesHolder
{
	private final String name;
	private final Class<?> type;
	private final double[] values;
	private double start;

	PropertyValuesHolder(String name, Class<?> type, double[] values)
	{
		this.name = name;
		this.type = type;
		this.values = values;
	}

	public static PropertyValuesHolder ofInt(String name, int... values)
	{
		final double[] ends = new double[values.length];
		for (int i = 0; i < values.length; i++)
		{
			ends[i] = values[i];
		}
		return new PropertyValuesHolder(name, int.class, ends);
	}

	void setupStart(Object target)
	{
		start = values.length == 1 ? ((Number) get(target)).doubleValue() : values[0];
	}

	void setFraction(Object target, float fraction)
	{
		final double value = start + (values[values.length - 1] - start) * fraction;
		set(target, type == int.class ? (Object) Integer.valueOf((int) Math.round(value)) : (Object) Float.valueOf((float) value));
	}

	private String accessor(String prefix)
	{
		return prefix + Character.toUpperCase(name.charAt(0)) + name.substring(1);
	}

	private Object get(Object target)
	{
		try
		{
			final Method getter;
			try
			{
				getter = target.getClass().getMethod(accessor("get"));
			}
			catch (NoSuchMethodException e)
			{
				return target.getClass().getField(name).get(target);
			}
			getter.setAccessible(true);
			return getter.invoke(target);
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalArgumentException("Can't read " + name + " of " + target, e);
		}
	}

	private void set(Object target, Object value)
	{
		try
		{
			final Method setter;
			try
			{
				setter = target.getClass().getMethod(accessor("set"), type);
			}
			catch (NoSuchMethodException e)
			{
				target.getClass().getField(name).set(target, value);
				return;
			}
			setter.setAccessible(true);
			setter.invoke(target, value);
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalArgumentException("Can't set " + name + " of " + target, e);
		}
	}
}
