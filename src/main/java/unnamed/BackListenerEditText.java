/*
 * An EditText that checks its text on every key event routed through onKeyPreIme. If the text is
 * empty and an IndexSelectListener is set, it reports index -1 and resets the hint to 回复楼主. Layout
 * passes are logged along with whether the input method manager reports an active view, and layout
 * itself is left to EditText.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;

public class BackListenerEditText extends EditText {
    /**
     * Target of the empty-input notification; handleEmptyInput does nothing while it is null.
     */
    private IndexSelectListener adapter;

    public BackListenerEditText(Context context) {
        super(context);
    }

    public BackListenerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackListenerEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Non-empty text leaves both the listener and the hint untouched.
     */
    private void handleEmptyInput() {
        if (getText() == null
                || getText().toString().equals("")) {
            if (adapter != null) {
                adapter.onIndexSelected(-1);
                this.setHint("回复楼主");
            }
        }
    }

    private void setAdapter(IndexSelectListener adapter) {
        this.adapter = adapter;
    }

    private IndexSelectListener getAdapter() {
        return this.adapter;
    }

    /**
     * Runs before the input method sees the key, so the empty check happens for every key, not
     * only back; the result is whatever EditText's onKeyDown returns.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        handleEmptyInput();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Logger.verbose("BackListenerEditText", "onLayout");
        Logger.verbose("onLayout", "left : " + left
                + " top: " + top + " bottom " + bottom);

        // isActive() with no argument reports whether any view is active in the input method, not
        // necessarily this one; it only chooses the log message.
        InputMethodManager imm = (InputMethodManager) LeshangxueApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean inputting =  imm.isActive();
        if (inputting) {
            Logger.verbose("onLayout", "inputting");
        } else {
            Logger.verbose("onLayout", "dismissing");
        }
        super.onLayout(changed, left, top, right, bottom);
    }


}
