/*
 * Overlay that holds control buttons in three horizontal rows stacked in one frame: one at the
 * left edge, one centred and one at the right edge. createButton builds a GridButton from an image
 * resource and hands it to addButton, which picks the row from the gravity argument.
 */
package fennevio.apps.widgets.ui.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import fennevio.apps.widgets.ui.effects.fade.AlphaFrameLayout;
import fennevio.apps.widgets.ui.effects.fade.AlphaLinearLayout;

import tiny.lib.misc.layout.LayoutParamsBuilder;

public class GridControlsView extends AlphaFrameLayout {
	private AlphaLinearLayout topLeftRow;
	private AlphaLinearLayout centerRow;
	private AlphaLinearLayout topRightRow;

	public GridControlsView(Context context) {
		super(context);
		initLayout(context, null, 0);
	}

	private void initLayout(Context context, AttributeSet attrs, int defStyle) {
		topLeftRow = new AlphaLinearLayout(getContext());
		centerRow = new AlphaLinearLayout(getContext());
		topRightRow = new AlphaLinearLayout(getContext());

		topLeftRow.setOrientation(LinearLayout.HORIZONTAL);
		topRightRow.setOrientation(LinearLayout.HORIZONTAL);
		centerRow.setOrientation(LinearLayout.HORIZONTAL);
		
		// Row gravity places the buttons inside each row, while the frame gravity given in addView
		// below places the row itself.
		topLeftRow.setGravity(Gravity.LEFT);
		topRightRow.setGravity(Gravity.RIGHT);
		centerRow.setGravity(Gravity.CENTER);
		
		addView(topLeftRow, LayoutParamsBuilder.frame(LayoutParamsBuilder.WRAP_CONTENT, LayoutParamsBuilder.WRAP_CONTENT).gravity(Gravity.LEFT).build());
		addView(centerRow, LayoutParamsBuilder.frame(LayoutParamsBuilder.WRAP_CONTENT, LayoutParamsBuilder.WRAP_CONTENT).gravity(Gravity.CENTER).build());
		addView(topRightRow, LayoutParamsBuilder.frame(LayoutParamsBuilder.WRAP_CONTENT, LayoutParamsBuilder.WRAP_CONTENT).gravity(Gravity.RIGHT).build());
	}
	
	/**
	 * Returns the button already attached to its row, so the caller only needs to set listeners.
	 */
	public GridButton createButton(int src, int gravity) {
		GridButton button = new GridButton(getContext());
		button.setImageResource(src);
		
		addButton(button, gravity);
		
		return button;
	}

	public void addButton(GridButton button, int gravity) {
		// Only exact matches choose a row: Gravity.RIGHT goes right and Gravity.CENTER goes
		// centre. Gravity.LEFT, or any other value including combined flags such as RIGHT | TOP,
		// goes to the left row.
		switch (gravity){
		case Gravity.RIGHT:
			topRightRow.addView(
					button, LayoutParamsBuilder.linear(LayoutParamsBuilder.WRAP_CONTENT, LayoutParamsBuilder.WRAP_CONTENT).build());
					break;
		case Gravity.CENTER:
			centerRow.addView(
					button, LayoutParamsBuilder.linear(LayoutParamsBuilder.WRAP_CONTENT, LayoutParamsBuilder.WRAP_CONTENT).build());
					break;
		case Gravity.LEFT:
		default:
			topLeftRow.addView(
					button, LayoutParamsBuilder.linear(LayoutParamsBuilder.WRAP_CONTENT, LayoutParamsBuilder.WRAP_CONTENT).build());
					break;
		}		
	}
	
}
