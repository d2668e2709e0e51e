package fennevio.apps.widgets.a.c.properties;

import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

/**
 * One hosted widget as the screens see it: its storage, its views and its size limits in pixels.
 * WidgetHost implements it.
 */
public interface WidgetController {

	View getView();

	/**
	 * The view made earlier by getView, or null while there is none.
	 */
	View getCachedView();

	void setStorage(WidgetStorageAccess state);

	WidgetStorageAccess getStorage();

	void load();

	RemoteViews getRemoteViews();

	Intent getConfigureIntent();

	void onConfigureResult(Intent data);

	boolean isConfigured();

	int getMinWidth();

	int getMinHeight();

	int getColumnSpan();

	int getRowSpan();

	int getMaxWidth();

	int getMaxHeight();
}
