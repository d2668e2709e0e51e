/*
 * Maps stored integer codes to widget types; fromValue falls back to Unknown for any unmatched
 * code.
 */
package fennevio.apps.widgets.core.widget;

public enum WidgetType {
	Unknown(0),
	AppWidget(1), 	
;

	public static WidgetType fromValue (int value) {
		for (final WidgetType t : WidgetType.values()) {
			if (value == t.getValue()) {
				return t;
			}
		}
		return Unknown;
	}

	
	private final int value;

	private WidgetType (int val) {
		value = val;
	}

	public int getValue () {
		return value;
	}

}
