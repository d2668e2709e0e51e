package tiny.lib.ui.widget;

/**
 * The point of the anchor view a tooltip points at: its top centre or its centre.
 */
public enum TooltipAnchor
{
	Top, Center
}
