package tiny.lib.misc.app.adapter;

/**
 * Told about list items whose data is requested or has been loaded in the background.
 */
public interface ContainerListener
{
	int onItemRequested(int index);

	int onItemLoaded(int index);
}
