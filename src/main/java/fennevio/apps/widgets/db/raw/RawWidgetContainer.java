/*
 * Maps a row of the widget_list table that places one stored widget on a screen. The row holds the
 * screen id, a long sort order, a width and height, a cell position, and the id of the widget's
 * storage row. The string constants spell the field names, and save() calls the inherited
 * persist().
 */
package fennevio.apps.widgets.db.raw;

import tiny.lib.sorm.PersistentDbObject;
import tiny.lib.sorm.annotations.Column;
import tiny.lib.sorm.annotations.Table;

@Table(name = "widget_list")
public class RawWidgetContainer extends PersistentDbObject {

    public static final String _screenId = "screenId";

    /**
     * The text is the field name mOrder, not "order".
     */
    public static final String _order = "mOrder";

    public static final String _width = "width";

    public static final String _height = "height";

    public static final String _cellX = "cellX";

    public static final String _cellY = "cellY";

    public static final String _widgetStorageId = "widgetStorageId";

    @Column
    public int screenId;

    @Column
    public long mOrder;

    @Column
    public int width;

    @Column
    public int height;

    @Column
    public int cellX;

    @Column
    public int cellY;

    @Column
    public int widgetStorageId;

    // --- Methods

    public void save() {
	persist();
    }
}
