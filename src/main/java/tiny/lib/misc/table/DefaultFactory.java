package tiny.lib.misc.table;

/**
 * Makes an instance through the class's no-argument constructor.
 */
public class DefaultFactory implements Factory
{
	@Override
	public <T> T create(Class<T> type)
	{
		try
		{
			return type.getDeclaredConstructor().newInstance();
		}
		catch (ReflectiveOperationException e)
		{
			throw new RuntimeException("Cannot create " + type, e);
		}
	}
}
