/*
 * Callback that receives the touched view and the row and column of its grid cell.
 */
package fennevio.apps.widgets.ui.grid;

import android.view.View;

public interface GridTouchListener {
	boolean onCellTouch(View view, int row, int col);
}
