package fennevio.apps.widgets.ui.grid;

/**
 * Notified when loading or saving the grid succeeds and when it fails.
 */
public interface GridStateListener {
	void onSuccess();
	void onFailure();
}
