package app.widget.host.callback;

import platform.hidden.appwidget.ipc.AppWidgetHostCallback;

/**
 * Stand-in for the platform's hidden host callback base: the object a host hands to the app
 * widget service when it starts listening.
 */
public abstract class HostCallback implements AppWidgetHostCallback
{
}
