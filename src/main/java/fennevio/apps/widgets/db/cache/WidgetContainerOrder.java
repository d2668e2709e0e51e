/*
 * Comparator that orders containers by ascending mOrder. A null on either side compares as equal
 * to anything, so the sort leaves nulls where a stable sort puts them.
 */
package fennevio.apps.widgets.db.cache;

import java.util.Comparator;

class WidgetContainerOrder implements Comparator<WidgetContainerEntry> {
	final WidgetContainerCache cache;

	WidgetContainerOrder(WidgetContainerCache cache) {
		this.cache = cache;
	}

	@Override
	public int compare(WidgetContainerEntry object1, WidgetContainerEntry object2) {

		if (object1 != null && object2 != null) {
			if (object1.getObject().mOrder > object2.getObject().mOrder) {
				return 1;
			}
			if (object1.getObject().mOrder < object2.getObject().mOrder) {
				return -1;
			}
		}
		return 0;
	}
}
