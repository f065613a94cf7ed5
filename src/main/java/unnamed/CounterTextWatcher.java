/*
 * Keeps a live "length/100" counter under a text field and re-evaluates the submit button after
 * each edit, writing both through fields of the owning ModifyPostHelper.
 */
package unnamed;

import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;

class CounterTextWatcher implements TextWatcher {
    final ModifyPostHelper owner;

    CounterTextWatcher(ModifyPostHelper owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String str = editable.length() + "/100";
        SpannableString text = new SpannableString(str);
        // At 100 or more characters only the count before the slash turns red; for 105 characters
        // the text is "105/100" and the span covers indices 0 to 3.
        if (editable.length() >= 100) {
            text.setSpan(new ForegroundColorSpan(ModifyPostHelper.RED_COLOR), 0, str.indexOf('/'),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        owner.tipView.setText(text);
        owner.updateSubmitButton();
    }
}
