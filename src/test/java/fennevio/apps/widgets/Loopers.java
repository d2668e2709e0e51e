package fennevio.apps.widgets;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.robolectric.shadows.ShadowLooper;

/**
 * Lets the app's work finish: its background handler threads (service, hosted widgets, executor)
 * and the main looper, which is also run on by mainMillis, in three rounds since each hands work
 * to the other.
 */
public final class Loopers
{
	public static void idle(long mainMillis)
	{
		for (int i = 0; i < 3; i++)
		{
			for (Looper looper : ShadowLooper.getAllLoopers())
				if (looper != Looper.getMainLooper() && looper.getThread().isAlive())
					shadowOf(looper).idle();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(mainMillis));
		}
	}
}
