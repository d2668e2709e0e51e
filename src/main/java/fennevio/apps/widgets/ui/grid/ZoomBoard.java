/*
 * Inflates a board with four corner tap areas and forwards their clicks. Each click goes first to
 * a plain click listener, then, mapped to a Corner, to a ZoomCornerListener.
 */
package fennevio.apps.widgets.ui.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import fennevio.apps.widgets.R;
import fennevio.apps.widgets.ui.effects.fade.AlphaFrameLayout;

public class ZoomBoard extends AlphaFrameLayout implements View.OnClickListener {

	private ZoomCornerListener cornerListener;
	private OnClickListener clickListener;

	public ZoomBoard(Context context) {
		super(context);
		initLayout(context, null, 0);
	}

	private void initLayout(Context context, AttributeSet attrs, int defStyle) {
		final LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.zoom_board, this, true);
		
		findViewById(R.id.area_left_bottom).setOnClickListener(this);
		findViewById(R.id.area_left_top).setOnClickListener(this);
		findViewById(R.id.area_right_bottom).setOnClickListener(this);
		findViewById(R.id.area_right_top).setOnClickListener(this);
	}
	
	/**
	 * Overload taking a ZoomCornerListener; only the latest listener of each kind is kept.
	 */
	public void setOnClickListener(ZoomCornerListener listener) {
		cornerListener = listener;
	}
	
	/**
	 * Stores the listener instead of passing it to the view, so clicks on the board outside the
	 * four areas never reach it.
	 */
	@Override
	public void setOnClickListener(OnClickListener listener) {
		clickListener = listener;		
	}

	@Override
	public void onClick(View v) {
		if (clickListener != null) {
			clickListener.onClick(v);
		}
		if (cornerListener != null) {
			// Views other than the four areas are ignored here, and Corner.None is never sent.
			switch(v.getId()){
			case R.id.area_right_bottom:
				cornerListener.onCornerSelected(Corner.BottomRight);
				break;
			case R.id.area_left_bottom:
				cornerListener.onCornerSelected(Corner.BottomLeft);
				break;
			case R.id.area_left_top:
				cornerListener.onCornerSelected(Corner.TopLeft);
				break;
			case R.id.area_right_top:
				cornerListener.onCornerSelected(Corner.TopRight);
				break;
			}
		}
	}

}
