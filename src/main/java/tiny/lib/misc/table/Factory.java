package tiny.lib.misc.table;

/**
 * Makes the instances that ResourceUtil.getImplementation hands out.
 */
public interface Factory
{
	<T> T create(Class<T> type);
}
