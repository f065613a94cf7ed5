/*
 * Rewrites the code field while it is typed into groups of four characters separated by single
 * spaces, and enables the charge button only while the field holds a non-space character. Before
 * rewriting the text it removes itself as a listener and adds itself back afterwards, so its own
 * edit does not trigger it again.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * 输入时每4位插入一个空格,并根据输入内容启用或禁用充值按钮
 */
class CodeTextWatcher implements TextWatcher {
    final CodeChargeFragment owner;

    CodeTextWatcher(CodeChargeFragment fragment) {
        owner = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = s.toString().replaceAll(" ", "");
        // Tests the raw text rather than the stripped text, so a field containing only spaces
        // still enters this block.
        if (!TextUtils.isEmpty(s)) {
            //添加空格的逻辑
            int length = text.length();
            owner.codeInput.removeTextChangedListener(this);
            StringBuilder stringBuilder = new StringBuilder();
            // Example: the ten characters ABCDEFGHIJ give two full groups plus the tail, ABCD EFGH
            // IJ.
            for (int i = 0; i < length / 4; i++) {
                stringBuilder.append(text.subSequence(i * 4, (i + 1) * 4)).append(" ");
            }
            stringBuilder.append(text.subSequence((length / 4) * 4, length));
            //stringBuilder是要显示的文本
            Logger.debug("CodeChargeFragment", "onTextChanged " + stringBuilder.toString());
            if (!TextUtils.isEmpty(text)) {
                owner.codeInput.getText().clear();
                owner.codeInput.getText().append(stringBuilder.toString());
            }

            //光标移动的逻辑
            int newCursor = start + count;
            if ((length % 4) == 0 && count != 0) {
                newCursor++;
            }
            owner.codeInput.setSelection(newCursor > length + length / 4 ? length + length / 4 : newCursor);
            owner.codeInput.addTextChangedListener(this);
        }

        // The button state is checked on every change, including deletions that skip the block
        // above.
        if (owner.codeInput.getText() == null || owner.codeInput.getText().toString().trim().replaceAll(" ", "").equals("")) {
            owner.chargeButton.setEnabled(false);
        } else {
            owner.chargeButton.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
