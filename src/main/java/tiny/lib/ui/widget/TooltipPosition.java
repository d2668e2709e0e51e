package tiny.lib.ui.widget;

/**
 * Where a tooltip stands against its anchor point: centred on it, or with its lower left or lower
 * right corner on it (so above it, reaching right or left).
 */
public enum TooltipPosition
{
	CenterFloating, DownLeft, DownRight
}
