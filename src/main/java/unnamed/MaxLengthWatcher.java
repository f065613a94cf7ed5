/*
 * Only afterTextChanged does any work, and it scans the whole text on every edit.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 限制输入长度: 汉字等非 ASCII 字符算 2, 其他算 1, 超过上限的部分被删掉。
 */
public class MaxLengthWatcher implements TextWatcher {
    private final int maxLength;
    private final EditText editText;

    public MaxLengthWatcher(int maxLength, EditText editText) {
        this.maxLength = maxLength;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int length = 0;
        for (int i = 0; i < s.length(); i++) {
            // Counts UTF-16 chars, so a character outside the BMP counts as 4. With maxLength 5,
            // "ab中文" sums to 1, 2, 4, 6; it passes 5 at index 3, so the text becomes "ab中".
            length += s.charAt(i) < 128 ? 1 : 2;
            if (length > maxLength) {
                // Cutting the text calls this watcher again, which then finds it short enough.
                s.delete(i, s.length());
                // The cursor is moved to the new end, because its old place may lie past the cut.
                editText.setSelection(s.length());
                return;
            }
        }
    }
}
