/*
 * Listens to the zoom panel's fade-out and removes the owner's panel from the container when the
 * fade ends. The same removal runs if the fade is cancelled, so a cut-short fade does not leave
 * the panel attached.
 */
package fennevio.apps.widgets.ui.grid;

import tiny.lib.misc.anim.compat.animation.Animator;
import tiny.lib.misc.anim.compat.animation.AnimatorListener;

class MenuAnimationListener implements AnimatorListener
{
    final ContainerMenuButton owner;

    MenuAnimationListener(ContainerMenuButton owner)
    {
	this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation)
    {
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
	owner.container.removeView(owner.panel);
    }

    @Override
    public void onAnimationCancel(Animator animation)
    {
	owner.container.removeView(owner.panel);
    }

    @Override
    public void onAnimationRepeat(Animator animation)
    {
    }
}
