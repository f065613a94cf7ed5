/*
 * Sets a TextView's text with a leading-margin span sized to an icon view, so the text can sit
 * beside the icon. The icon is measured first, and its height in text lines and its width are
 * passed to the span. On SDK levels below 8 the call returns without changing the text.
 */
package unnamed;

import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TextSpanUtil
{
    private static boolean supportsSpan;

    public static void applyTextSpan(String text, View iconView, TextView hostView, Display display) {
        // supportsSpan is fixed once in the static block, so this check costs nothing per call.
        if (!supportsSpan)
            return;
        int screenW = display.getWidth();
        int screenH = display.getHeight();
        iconView.measure(screenW, screenH);
        int iconHeight = iconView.getMeasuredHeight();
        int iconWidth = iconView.getMeasuredWidth();
        float textSize = hostView.getPaint().getTextSize();
        // Icon height divided by text size, rounded to whole lines; for example a 60 px icon with
        // 24 px text gives 2.5, which rounds to 3.
        int lines = Math.round(iconHeight / textSize);
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new IndentLeadingMarginSpan(lines, iconWidth), 0, spannable.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        hostView.setText(spannable);
        int[] rules = ((RelativeLayout.LayoutParams) hostView.getLayoutParams()).getRules();
        // getRules returns the live rules array, so zeroing RIGHT_OF removes the host's right-of
        // anchor and lets the text span under the icon.
        rules[RelativeLayout.RIGHT_OF] = 0;
    }

    static {
        // Build.VERSION.SDK is a string, so it is parsed to an int before the comparison.
        int sdkVersion = Integer.valueOf(Build.VERSION.SDK).intValue();
        if (sdkVersion >= 8)
            supportsSpan = true;
    }
}
