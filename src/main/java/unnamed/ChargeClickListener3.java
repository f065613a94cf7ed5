/*
 * Each click starts a new ChargeTask, since an AsyncTask runs only once, with the typed code
 * stripped of every space, so CodeTextWatcher's grouping spaces are never sent.
 */
package unnamed;

import android.view.View;

/**
 * 点击“充值”按钮,发起充值请求
 */
class ChargeClickListener3 implements View.OnClickListener {
    final CodeChargeFragment owner;

    ChargeClickListener3(CodeChargeFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.new ChargeTask().execute(owner.codeInput.getText().toString().replaceAll(" ", ""));
    }
}
