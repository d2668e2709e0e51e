package tiny.lib.misc.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A field given the view named "R.id.name" in the screen's layout; a clickable one reports its
 * clicks to the screen's onClick.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ResourceView
{
	String id();

	boolean clickable() default false;
}
