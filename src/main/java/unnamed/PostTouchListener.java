/*
 * Set as the touch listener of a post's TextView. On each release, findSpan looks for a
 * ClickableSpan under the finger. If there is none, the row's click listener is called and the
 * event is consumed. Otherwise it returns false so the movement method handles the span.
 */
package unnamed;

import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Touch listener for a post's text, which uses LinkMovementMethod for its referred-friend spans:
 * a tap on a span goes to the span, any other tap counts as a click on the row.
 */
public class PostTouchListener implements View.OnTouchListener {
    final View.OnClickListener listener;

    public PostTouchListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The cast requires this listener to be set only on a TextView; any other view throws
        // ClassCastException.
        TextView textView = (TextView) v;
        if (event.getAction() == MotionEvent.ACTION_UP && findSpan(textView, event) == null) {
            listener.onClick(v);
            return true;
        }
        // Everything else goes on to the movement method, which opens a span on release.
        return false;
    }

    /**
     * The clickable span under the touch point, or null when the text has none there.
     */
    private ClickableSpan findSpan(TextView textView, MotionEvent event) {
        CharSequence text = textView.getText();
        Layout layout = textView.getLayout();
        if (!(text instanceof Spannable) || layout == null) {
            return null;
        }
        // Touch coordinates are moved into layout space: total padding is subtracted and scroll is
        // added. Example: a touch at x=50 with total left padding 10 and no scroll looks up layout
        // x=40.
        int x = (int) event.getX() - textView.getTotalPaddingLeft() + textView.getScrollX();
        int y = (int) event.getY() - textView.getTotalPaddingTop() + textView.getScrollY();
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        // Querying the empty range at offset returns the spans that cover that character position;
        // when several overlap, the first one returned wins.
        ClickableSpan[] spans = ((Spannable) text).getSpans(offset, offset, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
