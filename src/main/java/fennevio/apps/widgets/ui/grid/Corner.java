/*
 * Five corners; ZoomBoard maps its four tap areas to the first four.
 */
package fennevio.apps.widgets.ui.grid;

enum Corner {
	TopLeft,
	TopRight,
	BottomLeft,
	BottomRight,
    None,
}
