/*
 * A text span that indents the first lines of a paragraph by a fixed margin, leaves later lines
 * flush and draws nothing in the margin.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

public class IndentLeadingMarginSpan implements LeadingMarginSpan.LeadingMarginSpan2 {
    private int leadingMargin;
    private int lineCount;

    public IndentLeadingMarginSpan(int afterLineCount, int leadingMargin) {
        this.leadingMargin = leadingMargin;
        this.lineCount = afterLineCount;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // Layout passes first as true for the first getLeadingMarginLineCount lines, so (2, 40)
        // shifts two lines by 40 pixels.
        return first ? leadingMargin : 0;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top,
                                  int baseline, int bottom, CharSequence text, int start, int end,
                                  boolean first, Layout layout) {
    }

    @Override
    public int getLeadingMarginLineCount() {
        return lineCount;
    }
}
