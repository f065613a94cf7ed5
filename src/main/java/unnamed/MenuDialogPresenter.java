/*
 * Shows a menu as a list AlertDialog and keeps the dialog and the menu in step. show builds a
 * ListMenuPresenter, registers it with the menu and uses its adapter as the dialog's items.
 * Tapping an item performs it on the menu, dismissing the dialog tells the list presenter that all
 * menus are closing, and a tracked Menu or Back press closes the menu. Item-change and intercept
 * queries pass on to an optional callback. show must run before clicks, keys or dismissal reach
 * this object, since those use the dialog and list presenter it creates.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class MenuDialogPresenter implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener, DialogInterface.OnKeyListener, StatefulItemCallback.ItemStateListener {
    private LoadResult menuBuilder;

    /**
     * Replaced with a new presenter on every show call, and null before the first one.
     */
    ListMenuPresenter listPresenter;

    /**
     * Optional; when null, item changes are not forwarded and shouldInterceptItem answers false.
     */
    private StatefulItemCallback.ItemStateListener callback;

    /**
     * Null until show runs, which is why dismiss checks it.
     */
    private AlertDialog dialog;

    public MenuDialogPresenter(LoadResult menuBuilder) {
        this.menuBuilder = menuBuilder;
    }

    public void dismiss() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }

    }

    public void show(IBinder windowToken) {
        Context context = this.menuBuilder.getContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        this.listPresenter = new ListMenuPresenter(R.layout.abc_list_menu_item_layout, R.style.Theme_AppCompat_CompactMenu_Dialog);
        this.listPresenter.setListener(this);
        this.menuBuilder.addMenuPresenter(this.listPresenter);
        builder.setAdapter(this.listPresenter.getAdapter(), this);
        // A header view, when present, replaces the icon and title as the dialog's title.
        View headerView = this.menuBuilder.getHeaderView();
        if (headerView != null) {
            builder.setCustomTitle(headerView);
        } else {
            builder.setIcon(this.menuBuilder.getHeaderIcon()).setTitle(this.menuBuilder.getHeaderTitle());
        }

        builder.setOnKeyListener(this);
        this.dialog = builder.create();
        this.dialog.setOnDismissListener(this);
        WindowManager.LayoutParams attributes = this.dialog.getWindow().getAttributes();
        attributes.type = 1003;
        // Without a token, the token attribute is left unchanged.
        if (windowToken != null) {
            attributes.token = windowToken;
        }

        attributes.flags |= 131072;
        this.dialog.show();
    }

    @Override
    public void onItemChanged(LoadResult menu, boolean allMenusAreClosing) {
        // Dismisses only when every menu is closing or the changed menu is this dialog's own;
        // changes in other menus just pass on to the callback.
        if (allMenusAreClosing || menu == this.menuBuilder) {
            this.dismiss();
        }

        if (this.callback != null) {
            this.callback.onItemChanged(menu, allMenusAreClosing);
        }

    }

    public void setCallback(StatefulItemCallback.ItemStateListener callback) {
        this.callback = callback;
    }

    @Override
    public boolean shouldInterceptItem(LoadResult menu) {
        return this.callback != null ? this.callback.shouldInterceptItem(menu) : false;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.menuBuilder.performItemAction((MenuItemImpl) this.listPresenter.getAdapter().getItem(which), 0);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.listPresenter.onItemChanged(this.menuBuilder, true);
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the first, non-repeated action 0 event starts tracking; the matching action 1
            // event must be tracked and not cancelled to close the menu, so a release without an
            // earlier press here does nothing.
            if (event.getAction() == 0 && event.getRepeatCount() == 0) {
                Window window = this.dialog.getWindow();
                if (window != null) {
                    View decorView = window.getDecorView();
                    if (decorView != null) {
                        KeyEvent.DispatcherState dispatcherState = decorView.getKeyDispatcherState();
                        if (dispatcherState != null) {
                            dispatcherState.startTracking(event, this);
                            return true;
                        }
                    }
                }
            } else if (event.getAction() == 1 && !event.isCanceled()) {
                Window window = this.dialog.getWindow();
                if (window != null) {
                    View decorView = window.getDecorView();
                    if (decorView != null) {
                        KeyEvent.DispatcherState dispatcherState = decorView.getKeyDispatcherState();
                        if (dispatcherState != null && dispatcherState.isTracking(event)) {
                            this.menuBuilder.closeMenu(true);
                            dialogInterface.dismiss();
                            return true;
                        }
                    }
                }
            }
        }

        // Other keys, and Menu or Back events not consumed above, are tried as menu shortcuts.
        return this.menuBuilder.performShortcut(keyCode, event, 0);
    }
}
