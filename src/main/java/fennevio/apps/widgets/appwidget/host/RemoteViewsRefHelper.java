/*
 * Edits the private action list of a RemoteViews through reflection. An instance wraps one
 * RemoteViews and reads its mActions list on each access. reapplyActions moves remote adapter
 * intent actions onto another RemoteViews, and reorderActions pushes them to the end of the list.
 * The static cloneViews copies a RemoteViews along with a shallow copy of its actions.
 */
package fennevio.apps.widgets.appwidget.host;

import android.content.Intent;
import android.os.Parcelable;
import android.widget.RemoteViews;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import tiny.lib.log.Log;

public class RemoteViewsRefHelper
{
    private RemoteViews views;
    private Field actionsField;

    public RemoteViewsRefHelper(RemoteViews views)
    {
        this.views = views;
        try
        {
            // If this lookup fails, actionsField stays null. Later getActions calls then log the
            // error and return null, which the public methods treat as having no actions.
            actionsField = this.views.getClass().getDeclaredField("mActions");
            if (actionsField != null)
                actionsField.setAccessible(true);
        }
        catch (Exception e)
        {
            Log.warning("RemoteViewsRefHelper Can't get remote views.");
        }

    }

    @SuppressWarnings("unchecked")
    public void reapplyActions(RemoteViews remote)
    {
        if (remote == null)
            return;

        Log.debug("RemoteViewsRefHelper.reapplyActions()");

        Stack<Object> copy = new Stack<Object>();

        if (getActions() != null)
        {
            for (Object a : getActions())
            {
                // Actions are matched by nested class name because the action types are not
                // public.
                if (a.getClass().getName().equals("android.widget.RemoteViews$SetRemoteViewsAdapterIntent"))
                    if (reapplyAdapterIntent(a, remote))
                        copy.add(a);
            }

            Log.debug("RemoteViewsRefHelper: RemoteViewsHelper.reapplyActions(): %d actions reapplied.", copy.size());

            // Removal waits until the loop ends, because removing from the list while iterating
            // over it would break the iteration.
            while (!copy.empty())
                getActions().remove(copy.pop());
        }
    }

    /**
     * Moves the remote adapter intent actions to the end.
     */
    public void reorderActions()
    {
        List<Object> copy = new ArrayList<Object>();
        if (getActions() != null)
        {
            for (Object a : getActions())
            {
                if (a.getClass().getName().equals("android.widget.RemoteViews$SetRemoteViewsAdapterIntent"))
                    copy.add(a);
            }

            // Removing and then re-adding keeps the matched actions in their original relative
            // order: [A, S1, B, S2] becomes [A, B, S1, S2].
            for (Object a : copy)
                getActions().remove(a);

            for (Object a : copy)
                getActions().add(a);
            Log.debug("RemoteViewsRefHelper.reorderActions(): %s actions reordered", copy.size());
        }
    }

    @SuppressWarnings("unchecked")
    private boolean reapplyAdapterIntent(Object action, RemoteViews other)
    {
        try
        {
            // Points the action's enclosing-instance field at the target RemoteViews so the action
            // now belongs to it.
            Field outerField = action.getClass().getDeclaredField("this$0");
            outerField.setAccessible(true);
            outerField.set(action, other);

            Field intentField = action.getClass().getDeclaredField("intent");
            intentField.setAccessible(true);
            Intent intent = (Intent) intentField.get(action);

            Field viewId;
            try
            {
                viewId = action.getClass().getDeclaredField("viewId");
            }
            catch (Exception e)
            {
                // Some action classes declare viewId themselves and others inherit it, so the
                // superclass is tried when the direct lookup fails.
                viewId = action.getClass().getSuperclass().getDeclaredField("viewId");
            }
            viewId.setAccessible(true);

            int id = (Integer) viewId.get(action);

            // Adds a new adapter action to the target with the same view id and intent.
            other.setRemoteAdapter(id, intent);

            Log.debug("RemoteViewsRefHelper: setRemoteAdapter: %s, %s", id, intent);
        }
        catch (Exception e)
        {
            Log.error("RemoteViewsRefHelper", e);
        }

        // Returns true on every path, so reapplyActions collects and removes each matching action
        // even when this rebinding threw.
        return true;
    }

    @SuppressWarnings("unchecked")
    private List<Object> getActions()
    {
        try
        {
            return (List<Object>) actionsField.get(views);
        }
        catch (Exception e)
        {
            Log.error("RemoteViewsRefHelper", e);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static RemoteViews cloneViews(RemoteViews source)
    {
        // The clone starts from the source's package and layout id, with no actions yet.
        RemoteViews clone = new RemoteViews(source.getPackage(), source.getLayoutId());
        try
        {
            Field actions = RemoteViews.class.getDeclaredField("mActions");
            if (actions != null)
                actions.setAccessible(true);
            else
                return null;

            ArrayList<Parcelable> actionsList = (ArrayList<Parcelable>) actions.get(source);
            if (actionsList != null)
                actions.set(clone, (ArrayList<Parcelable>) actionsList.clone());

            try
            {
                // Memory usage is recomputed for the clone's new actions. If this step fails, the
                // clone is still returned.
                Method reCalculateMemory = RemoteViews.class.getDeclaredMethod("recalculateMemoryUsage");
                if (reCalculateMemory != null)
                {
                    reCalculateMemory.setAccessible(true);
                    reCalculateMemory.invoke(clone);
                }
            }
            catch (Exception e)
            {
                Log.warning("RemoteViewsRefHelper.clone() failed to calculate memory");
            }

            return clone;
        }
        catch (Exception e)
        {
            Log.error("RemoteViewsRefHelper.clone()", e);
        }

        // null is returned when the action list cannot be read or copied.
        return null;
    }
}
