package fennevio.apps.widgets.ui.grid;

import tiny.lib.misc.b.a.a.an;
import tiny.lib.misc.b.a.a.au;

class LayoutRequestListener implements au
{
	LayoutRequestListener (final WidgetsContainer owner, final WidgetFrame layout)
	{
		_owner = owner;
		_layout = layout;
	}
	
	/**
	 * Every a callback requests a new layout of the frame; params is not read.
	 */
	@Override
	public void a (final an params)
	{
		_layout.requestLayout ();
	}
	
	final WidgetsContainer	_owner;
	final WidgetFrame		_layout;
	
}
