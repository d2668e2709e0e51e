/*
 * Receives the corner chosen by a tap on one of ZoomBoard's four areas.
 */
package fennevio.apps.widgets.ui.grid;

interface ZoomCornerListener {
	void onCornerSelected(Corner corner);
}
