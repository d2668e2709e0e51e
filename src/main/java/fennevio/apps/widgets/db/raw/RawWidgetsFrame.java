/*
 * Maps a row of the frame_list table holding a frame's name, background color and cell size. The
 * cell size defaults to 10, both in Java and as the column default.
 */
package fennevio.apps.widgets.db.raw;

import tiny.lib.sorm.PersistentDbObject;
import tiny.lib.sorm.annotations.Column;
import tiny.lib.sorm.annotations.Table;

@Table(name = "frame_list")
public class RawWidgetsFrame extends PersistentDbObject {

    public static final String _frameName = "frameName";
    public static final String _cellSize = "cellSize";

    @Column
    public String frameName;

    @Column
    public int backgroundColor;

    @Column(defaultValue = "10")
    public int cellSize = 10;

    // --- Methods

    public void save() {
	persist();
    }
}
