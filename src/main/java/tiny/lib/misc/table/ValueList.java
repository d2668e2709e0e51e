package tiny.lib.misc.table;

import java.util.ArrayList;

/**
 * The values of an ObjectCache, in the order of their ids.
 */
public class ValueList<E> extends ArrayList<E>
{
}
