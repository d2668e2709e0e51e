/*
 * Sorts widget provider infos by label, ignoring case.
 */
package fennevio.apps.widgets.ui;

import android.appwidget.AppWidgetProviderInfo;

import java.util.Comparator;

class LabelComparator implements Comparator
{
    final FrameConfigureActivity activity;

    LabelComparator(FrameConfigureActivity act)
    {
        activity = act;
    }

    @Override
    public int compare(Object o, Object o2)
    {
        return compareLabels((AppWidgetProviderInfo) o, (AppWidgetProviderInfo) o2);
    }

    public int compareLabels(AppWidgetProviderInfo a, AppWidgetProviderInfo b)
    {
        // A null provider counts as an empty label, so it sorts before any named one; "alarm"
        // sorts before "Clock".
        final String la = a != null ? a.label : "";
        final String lb = b != null ? b.label : "";

        return la.compareToIgnoreCase(lb);
    }
}
