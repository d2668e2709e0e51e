/*
 * Frame layout whose layout params are read as GridLayoutParams; any other params type makes
 * getLayoutParams throw ClassCastException.
 */
package fennevio.apps.widgets.ui.grid;

import android.content.Context;

import fennevio.apps.widgets.ui.effects.fade.AlphaFrameLayout;

public class GridContainerView extends AlphaFrameLayout {

	public GridContainerView(Context context) {
		super(context);
	}
	
	@Override
	public GridLayoutParams getLayoutParams() {
		return (GridLayoutParams)super.getLayoutParams();
	}

}
