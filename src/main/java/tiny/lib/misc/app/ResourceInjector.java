package tiny.lib.misc.app;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceActivity;
import android.view.View;

import java.lang.reflect.Field;

import tiny.lib.misc.annotations.LayoutRes;
import tiny.lib.misc.annotations.ResourceTitle;
import tiny.lib.misc.annotations.ResourceView;

/**
 * Fills the base screens from their annotations. Values are resource names "R.type.name",
 * resolved by name in the app's package.
 */
final class ResourceInjector
{
	private ResourceInjector()
	{
	}

	static int resolve(Context context, String name)
	{
		// "R.layout.main" is type "layout", name "main".
		final String[] parts = name.split("\\.");
		return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
	}

	static int layoutOf(Context context, Object host)
	{
		return resolve(context, host.getClass().getAnnotation(LayoutRes.class).id());
	}

	/**
	 * Shows the activity's @LayoutRes layout and finds its @ResourceView views.
	 */
	static void setContent(Activity activity)
	{
		activity.setContentView(layoutOf(activity, activity));
		injectViews(activity, activity.getWindow().getDecorView());
	}

	/**
	 * Sets each @ResourceView field of the host to its view under root; the host listens to the
	 * clicks of the clickable ones.
	 */
	static void injectViews(Object host, View root)
	{
		for (Field field : host.getClass().getDeclaredFields())
		{
			final ResourceView annotation = field.getAnnotation(ResourceView.class);
			if (annotation != null)
			{
				final View view = root.findViewById(resolve(root.getContext(), annotation.id()));
				if (annotation.clickable())
					view.setOnClickListener((View.OnClickListener) host);
				set(field, host, view);
			}
		}
	}

	/**
	 * Sets each @ResourceTitle field to the preference whose key that string holds.
	 */
	static void injectPreferences(PreferenceActivity host)
	{
		for (Field field : host.getClass().getDeclaredFields())
		{
			final ResourceTitle annotation = field.getAnnotation(ResourceTitle.class);
			if (annotation != null)
				set(field, host, host.findPreference(host.getString(resolve(host, annotation.key()))));
		}
	}

	private static void set(Field field, Object host, Object value)
	{
		try
		{
			field.setAccessible(true);
			field.set(host, value);
		}
		catch (IllegalAccessException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
