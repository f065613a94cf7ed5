/*
 * Defines an abstract animation contract whose subclasses supply delay, duration, running state
 * and interpolation, while the base class owns the listener list. The list is created lazily on
 * the first addListener and set back to null when it empties. As a result, getListeners returns
 * null, not an empty list, whenever nothing is registered. clone gives the copy its own list, but
 * the listener objects themselves are shared.
 */
package unnamed;

import android.view.animation.Interpolator;

import java.util.ArrayList;

public abstract class Animator implements Cloneable {

	public static interface AnimatorListener {

		public abstract void onAnimationStart(Animator animator);

		public abstract void onAnimationEnd(Animator animator);

		public abstract void onAnimationCancel(Animator animator);

		public abstract void onAnimationRepeat(Animator animator);

	}

	public abstract void setStartDelay(long delay);

	public abstract Animator setDuration(long duration);

	public abstract boolean isRunning();

	public void start() {
	}

	public void cancel() {
	}

	public void end() {
	}

	public void pause() {
	}

	public void resume() {
	}

	/**
	 * Unless a subclass overrides this, started and running count as the same state.
	 */
	public boolean isStarted() {
		return isRunning();
	}

	public abstract long getStartDelay();

	public abstract long getDuration();

	public abstract void setInterpolator(Interpolator value);
	
	ArrayList<AnimatorListener> listeners = null;
	
	public void addListener(AnimatorListener listener){
		if (listeners == null) {
            listeners = new ArrayList<AnimatorListener>();
        }
        listeners.add(listener);
	}
	
    /**
     * Nulling the list once the last listener is removed puts the animator back in the same state
     * as one that never had listeners.
     */
    public void removeListener(AnimatorListener listener) {
        if (listeners == null) {
            return;
        }
        listeners.remove(listener);
        if (listeners.size() == 0) {
            listeners = null;
        }
    }
    
    public ArrayList<AnimatorListener> getListeners() {
        return listeners;
    }
    
    public void removeAllListeners(){
    	if (listeners != null) {
            listeners.clear();
            listeners = null;
        }
    }
    
    public void setTarget(Object target) {
        // no-op for base class
    }
    
	public Animator clone() {
        try {
            final Animator anim = (Animator) super.clone();
            if (listeners != null) {
                ArrayList<AnimatorListener> oldListeners = listeners;
                anim.listeners = new ArrayList<AnimatorListener>();
                int numListeners = oldListeners.size();
                for (int i = 0; i < numListeners; ++i) {
                	anim.listeners.add(oldListeners.get(i));
                }
            }
            return anim;
        } catch (CloneNotSupportedException e) {
            // This cannot happen while the class implements Cloneable, so reaching it means that
            // invariant was broken.
            throw new AssertionError();
        }
    }
}
