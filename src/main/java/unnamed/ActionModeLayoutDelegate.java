/*
 * Wraps the native action-mode callbacks that the action bar root layout hands over, so that the
 * one live ActionMode can be tracked. The wrapper passes every callback on unchanged. It records
 * the mode and notifies the base delegate only when creation succeeds, and it clears the mode
 * after destruction. show and collapseActionView first run the base behaviour and then finish any
 * tracked mode. isActionModeInactive reports the mode as active while one is tracked.
 */
package unnamed;

import android.support.v7.internal.widget.NativeActionModeAwareLayout;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

class ActionModeLayoutDelegate extends ActionBarDelegate implements NativeActionModeAwareLayout.a {
    final NativeActionModeAwareLayout actionBarRoot;
    /**
     * Set only by a successful onCreateActionMode in a wrapper and cleared in onDestroyActionMode;
     * null means no native mode is live.
     */
    private ActionMode actionMode;

    public ActionModeLayoutDelegate(ActivityHost host, ActionBarHolder.FragmentManagerProvider supportFragmentManager) {
        super(host, supportFragmentManager);
        actionBarRoot = (NativeActionModeAwareLayout) host.findViewById(AppCompatR.id.action_bar_root);
        // The root view may be missing from the host's hierarchy; then no listener is registered
        // and no callback is wrapped through it.
        if (actionBarRoot != null)
            this.actionBarRoot.setActionModeForChildListener(this);
    }

    @Override
    public ActionMode.Callback a(ActionMode.Callback callback) {
        return new ActionModeCallbackWrapper(callback);
    }

    @Override
    public void show() {
        super.show();
        if (actionMode != null)
            actionMode.finish();
    }

    @Override
    public void collapseActionView() {
        super.collapseActionView();
        if (actionMode != null)
            actionMode.finish();
    }

    @Override
    boolean isActionModeInactive() {
        // Both conditions must hold, so a tracked native mode gives false even when the base class
        // considers the action mode inactive.
        return (this.actionMode == null) && (super.isActionModeInactive());
    }

    class ActionModeCallbackWrapper implements ActionMode.Callback {
        private final ActionMode.Callback wrappedCallback;

        ActionModeCallbackWrapper(ActionMode.Callback callback) {
            this.wrappedCallback = callback;
        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
            return this.wrappedCallback.onActionItemClicked(actionMode, menuItem);
        }

        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            boolean created = this.wrappedCallback.onCreateActionMode(actionMode, menu);
            // A false result means the mode is not started, so nothing is recorded or reported.
            if (created) {
                ActionModeLayoutDelegate.this.actionMode = actionMode;
                ActionModeLayoutDelegate.this.onNativeActionModeStarted();
            }
            return created;
        }

        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
            this.wrappedCallback.onDestroyActionMode(actionMode);
            // The wrapped callback is told first, then the base delegate, and only then is the
            // field cleared, so isActionModeInactive still returns false during both calls.
            ActionModeLayoutDelegate.this.onNativeActionModeFinished();
            ActionModeLayoutDelegate.this.actionMode = null;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            return this.wrappedCallback.onPrepareActionMode(actionMode, menu);
        }
    }
}
