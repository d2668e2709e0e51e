/*
 * Default browses screens; AddWidget is set when ScreensActivity gets an app widget id.
 */
package fennevio.apps.widgets.ui;

public enum ScreenMode
{
    Default, AddWidget
}
