/*
 * A plain View with no drawing or state of its own; each of the three standard constructors passes
 * its arguments to the superclass and then calls init, which does nothing.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CustomStubView extends View {

    private static final int ITEM_SIZE = 27;
    private static final int ITEM_PADDING = 35;

    public CustomStubView(Context context) {
        super(context);
        init();
    }

    public CustomStubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomStubView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
    }
}
