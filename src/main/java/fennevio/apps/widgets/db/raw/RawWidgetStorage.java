/*
 * Stores one widget's settings as a row with an integer type code and twenty untyped string slots,
 * data1 to data20, and exposes them through WidgetStorageAccess as numbered typed values.
 * getDataField and setDataField map a slot number from 1 to 20 onto the matching field, and the
 * int and boolean accessors keep values as decimal text on top of them. Reads return the caller's
 * default when a slot is empty, unparsable or out of range, while writes to a slot outside 1 to 20
 * throw. save() calls the inherited persist().
 */
package fennevio.apps.widgets.db.raw;

import android.util.SparseArray;

import fennevio.apps.widgets.core.widget.WidgetType;
import fennevio.apps.widgets.a.c.properties.WidgetStorageAccess;

import tiny.lib.sorm.PersistentDbObject;
import tiny.lib.sorm.annotations.Column;
import tiny.lib.sorm.annotations.Table;

@Table(name="widgets_storage")
public class RawWidgetStorage extends PersistentDbObject implements
		WidgetStorageAccess {

	public final static String _type = "type";

	/**
	 * Each string is the name of the matching slot field below.
	 */
	public final static String _data1 = "data1";
	public final static String _data2 = "data2";
	public final static String _data3 = "data3";
	public final static String _data4 = "data4";
	public final static String _data5 = "data5";
	public final static String _data6 = "data6";
	public final static String _data7 = "data7";
	public final static String _data8 = "data8";
	public final static String _data9 = "data9";
	public final static String _data10 = "data10";
	public final static String _data11 = "data11";
	public final static String _data12 = "data12";
	public final static String _data13 = "data13";
	public final static String _data14 = "data14";
	public final static String _data15 = "data15";
	public final static String _data16 = "data16";
	public final static String _data17 = "data17";
	public final static String _data18 = "data18";
	public final static String _data19 = "data19";
	public final static String _data20 = "data20";

	/**
	 * The Java initializer and the column default agree on 0, so new objects and rows without a
	 * value read back the same code.
	 */
	@Column(defaultValue = "0")
	private int type = 0;

	@Column
	private String data1;

	@Column
	private String data2;

	@Column
	private String data3;

	@Column
	private String data4;

	@Column
	private String data5;

	@Column
	private String data6;

	@Column
	private String data7;

	@Column
	private String data8;

	@Column
	private String data9;

	@Column
	private String data10;

	@Column
	private String data11;

	@Column
	private String data12;

	@Column
	private String data13;

	@Column
	private String data14;

	@Column
	private String data15;

	@Column
	private String data16;

	@Column
	private String data17;

	@Column
	private String data18;

	@Column
	private String data19;

	@Column
	private String data20;

	private static final String dataFiledSpec = "data";

	private static final int firstDataField = 1;

	private static final int lastDataField = 20;

	/**
	 * This works out to 20 - 1 + 1 = 20, one per dataN column.
	 */
	private static final int dataFieldsCount = lastDataField - firstDataField
			+ 1;

	// --- Vars

	private SparseArray<int[]> intArrayCache = new SparseArray<int[]>(3);

	// --- Methods

	private String getDataField(int index) {

		String retValue;

		// Only 1 to 20 are valid; any other index, including 0, throws a RuntimeException that
		// names the index.
		switch ( index ) {
		case 1:
			retValue = data1;
			break;
		case 2:
			retValue = data2;
			break;
		case 3:
			retValue = data3;
			break;
		case 4:
			retValue = data4;
			break;
		case 5:
			retValue = data5;
			break;
		case 6:
			retValue = data6;
			break;
		case 7:
			retValue = data7;
			break;
		case 8:
			retValue = data8;
			break;
		case 9:
			retValue = data9;
			break;
		case 10:
			retValue = data10;
			break;
		case 11:
			retValue = data11;
			break;
		case 12:
			retValue = data12;
			break;
		case 13:
			retValue = data13;
			break;
		case 14:
			retValue = data14;
			break;
		case 15:
			retValue = data15;
			break;
		case 16:
			retValue = data16;
			break;
		case 17:
			retValue = data17;
			break;
		case 18:
			retValue = data18;
			break;
		case 19:
			retValue = data19;
			break;
		case 20:
			retValue = data20;
			break;
		default:
			throw new RuntimeException(String.format(
					"Invalid data field index: %s", index));
		}

		return retValue;
	}

	private void setDataField(int index, String value) {

		// This uses the same 1 to 20 mapping as getDataField, and an index outside it throws
		// instead of being ignored.
		switch ( index ) {
		case 1:
			data1 = value;
			break;
		case 2:
			data2 = value;
			break;
		case 3:
			data3 = value;
			break;
		case 4:
			data4 = value;
			break;
		case 5:
			data5 = value;
			break;
		case 6:
			data6 = value;
			break;
		case 7:
			data7 = value;
			break;
		case 8:
			data8 = value;
			break;
		case 9:
			data9 = value;
			break;
		case 10:
			data10 = value;
			break;
		case 11:
			data11 = value;
			break;
		case 12:
			data12 = value;
			break;
		case 13:
			data13 = value;
			break;
		case 14:
			data14 = value;
			break;
		case 15:
			data15 = value;
			break;
		case 16:
			data16 = value;
			break;
		case 17:
			data17 = value;
			break;
		case 18:
			data18 = value;
			break;
		case 19:
			data19 = value;
			break;
		case 20:
			data20 = value;
			break;
		default:
			throw new RuntimeException(String.format(
					"Invalid data field index: %s", index));
		}
	}

	@Override
	public int getInt(int index, int defaultValue) {

		int retValue = defaultValue;

		// Any failure falls back to the default: a null slot, text that is not a decimal int, or a
		// bad index, whose RuntimeException is also swallowed. For example, data3 = "42" gives
		// getInt(3, 7) = 42, a null data3 gives 7, and getInt(25, 7) gives 7.
		try {
			retValue = Integer.parseInt(getDataField(index));
		} catch (Exception e) {
		}

		return retValue;
	}

	@Override
	public void setInt(int index, int value) {
		setDataField(index, Integer.toString(value));
	}

	@Override
	public boolean getBoolean(int index, boolean defaultValue) {
		// The default is turned into 1 or 0 before parsing, and any stored value above 0 counts as
		// true. So "1" or "5" gives true, "0" or "-3" gives false, and a null slot returns the
		// default unchanged.
		return getInt(index, defaultValue ? 1 : 0) > 0;
	}

	@Override
	public void setBoolean(int index, boolean value) {
		// Booleans are stored as "1" or "0" so that getInt and getBoolean read the same slot; text
		// such as "true" would not parse and would fall back to the default.
		setDataField(index, Integer.toString(value ? 1 : 0));
	}

	@Override
	public WidgetType getType() {
		return WidgetType.fromValue(type);
	}

	@Override
	public void setType(WidgetType type) {
		// A null type throws a NullPointerException here.
		this.type = type.getValue();
	}

	@Override
	public int getId() {
		// Returns the row id held in the inherited _id field.
		return _id;
	}

	@Override
	public void save() {
		persist();
	}

}
