/*
 * Click listener that closes the grade popup it was built with.
 */
package unnamed;

import android.view.View;

class GradeDismissListener2 implements View.OnClickListener {
    final GradePopupWindow popup;

    GradeDismissListener2(GradePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        popup.dismiss();
    }
}
