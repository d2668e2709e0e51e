/*
 * Maps a row of the app_widgets table that links an app widget id to a frame id and a frame kind,
 * which starts at 0; save() calls the inherited persist().
 */
package fennevio.apps.widgets.db.raw;

import tiny.lib.sorm.PersistentDbObject;
import tiny.lib.sorm.annotations.Column;
import tiny.lib.sorm.annotations.Table;

@Table(name = "app_widgets")
public class RawAppWidget extends PersistentDbObject {

    public static String _appWidgetId = "appWidgetId";

    @Column
    public int frameId;

    @Column
    public int frameKind = 0;

    @Column
    public int appWidgetId;

    // --- Methods

    public void save() {
	persist();
    }
}
