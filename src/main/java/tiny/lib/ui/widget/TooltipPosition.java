package tiny.lib.ui.widget;

/**
 * Where a tooltip stands against its anchor point: centred on it, or above it with its lower right
 * corner on it (DownLeft, reaching left) or its lower left corner on it (DownRight, reaching right).
 */
public enum TooltipPosition
{
	CenterFloating, DownLeft, DownRight
}
