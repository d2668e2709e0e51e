/*
 * The states of a widget frame: being moved, being resized, or neither.
 */
package fennevio.apps.widgets.ui.grid;

enum WidgetMode
{
    Move, Resize, None
}
