/*
 * Implements every listener callback as an empty method, so a subclass overrides only the events
 * it needs.
 */
package unnamed;

public abstract class AnimatorListenerAdapter implements Animator.AnimatorListener{

	@Override
	public void onAnimationStart(Animator animator) {
	}

	@Override
	public void onAnimationEnd(Animator animator) {
	}
	
	@Override
	public void onAnimationCancel(Animator animator) {
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
	}

}
