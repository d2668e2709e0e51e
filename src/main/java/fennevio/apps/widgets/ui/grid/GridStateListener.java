package fennevio.apps.widgets.ui.grid;

/**
 * Notified when the grid is shown and when it is hidden.
 */
public interface GridStateListener {
	void onShow();
	void onHide();
}
