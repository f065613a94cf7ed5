/*
 * Builds a styled SpannableString from text marked with control-character pairs. A pair of char 30
 * brackets a supplement section: the constructor locates it, strips every such pair and shifts the
 * range back. Pairs of char 31 bracket user mentions that begin with '@'. Their ranges are
 * recorded before each pair is replaced by two spaces. applySpans makes each mention clickable
 * when there is one user per mention, otherwise only coloured, and greys a fixed label near the
 * start of the supplement. Failures are logged, and getSpannable then returns an empty string.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.MainActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.PersonalityOthersActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.User;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.util.ArrayList;

public class SpannableReferredString {
    private static final String TAG = "SpannableReferedString";
    /**
     * Colours for mention text and for the supplement label.
     */
    private static final int linkColor = Color.argb(0xFF, 90, 132, 177);
    private static final int grayColor = Color.argb(0xFF, 170, 170, 177);
    private SpannableText spannable;
    /**
     * Mention ranges in the final text, inclusive at both ends.
     */
    public ArrayList<Range> ranges;
    private User[] users;
    private Context context;
    /**
     * Null when no complete bracketed supplement is found.
     */
    private Range supplementRange;

    /**
     * Users are matched to mentions by position: users[i] belongs to the i-th mention found in the
     * text.
     */
    public SpannableReferredString(String htmlContent, User[] users, Context context) {
        this.users = users;
        this.context = context;

        String supplementRemovedStr = null;
        try {
            ranges = new ArrayList<Range>();
            findSupplementRange(htmlContent);
            if (supplementRange != null) {
                // Every char-30 pair in the text is removed, not only the two around the range.
                byte[] bytes = new byte[]{30, 30};
                String flag = new String(bytes);
                supplementRemovedStr = htmlContent.replaceAll(flag, "");
                // Both ends move back two characters, the length of the removed opening pair.
                supplementRange.setStart(supplementRange.getStart() - 2);
                supplementRange.setEnd(supplementRange.getEnd() - 2);
            }
        } catch (Exception e) {
            Logger.verbose(TAG, "constructing, error: " + e.toString());
        }

        // If the supplement step failed or found nothing, mentions are searched in the unmodified
        // text.
        if (supplementRemovedStr != null) {
            htmlContent = supplementRemovedStr;
        }
        try {
            findUserRanges(htmlContent);
            //calculate the ranges before replacing the markers
            byte[] bytes = new byte[]{31, 31};
            String flag = new String(bytes);
            // Each pair becomes two spaces, which keeps the text length, so the recorded mention
            // offsets still point at the same characters.
            htmlContent = htmlContent.replaceAll(flag, "  ");
            spannable = new SpannableText(htmlContent);

            applySpans();
        } catch (Exception e) {
            Logger.verbose(TAG, "constructing, getting spannable referred string error: " + e.toString());
        }
    }

    /**
     * Finds the range enclosed by the first two double markers of char 30.
     */
    private void findSupplementRange(String orgString) {
        if (TextUtils.isEmpty(orgString)) {
            return;
        }
        int length = orgString.length();
        int curStartFlag = -1; //当前（最接近）找到的开始补充标示
        Range range = null;
        // The first qualifying pair opens the range and the next pair closes it. The search stops
        // once no pair can start before the last character.
        while (curStartFlag <= length - 2) {
            int curEndFlag = curStartFlag + 1;
            curStartFlag = orgString.indexOf(30, curEndFlag);
            if (curStartFlag >= 0 && curStartFlag < length - 1) {
                if (orgString.charAt(curStartFlag + 1) == 30) { //匹配标示
                    if (range != null) { //前面已找到开标示
                        // The end is inclusive: it is the last character before the closing pair.
                        range.end = curStartFlag - 1; //获取补充范围
                        supplementRange = range;
                        return;
                    } else {
                        if (curStartFlag + 1 <= length - 4) { //这里为什么要减4？因为减去开结束符的长度（4个字节）
                            range = new Range();
                            range.setStart(curStartFlag + 1);
                            curStartFlag += 2;
                        } else {
                            return;
                        }
                    }
                }
            } else {
                return;
            }
        }
    }

    private void findUserRanges(String orgString) {
        if (TextUtils.isEmpty(orgString)) {
            return;
        }
        int length = orgString.length();
        int curStartFlag = -1; //当前（最接近）找到的开始标示
        Range range = null;
        while (curStartFlag <= length - 2) {
            int curEndFlag = curStartFlag + 1;
            curStartFlag = orgString.indexOf(31, curEndFlag);
            if (curStartFlag >= 0 && curStartFlag < length - 1) {
                if (orgString.charAt(curStartFlag + 1) == 31) {
                    if (range != null) { //前面已找到开标示
                        range.end = curStartFlag - 1; //获取范围
                        ranges.add(range);
                        range = null;
                        // The next search begins after the closing pair, so its second marker is
                        // not taken as a new opening.
                        curStartFlag += 1;
                    } else {
                        // Goes on only when at least six characters remain from the first marker:
                        // enough for the pair, '@', one character and a closing pair.
                        if (curStartFlag + 1 <= length - 5) {
                            char flag = orgString.charAt(curStartFlag + 2);
                            if (flag == '@') {
                                range = new Range();
                                curStartFlag += 2;
                                range.setStart(curStartFlag); //range starts at '@'
                            } else {
                                curStartFlag += 2; //skip both markers
                            }
                        } else {
                            return;
                        }
                    }
                }
            } else {
                return;
            }
        }
    }

    private void applySpans() {
        if (spannable != null) {
            if (ranges != null) {
                int size = ranges.size();
                for (int i = 0; i < size; i++) {
                    Range range = ranges.get(i);
                    // Clickable user spans are used only when the user count equals the mention
                    // count; otherwise each mention is only coloured. The end is range.end + 1
                    // because ranges are inclusive and setSpan's end is exclusive.
                    if (users != null && users.length == ranges.size()) {
                        spannable.setSpan(new UserSpan(users[i]), range.start, range.end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        spannable.setSpan(new ForegroundColorSpan(linkColor), range.start, range.end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            // The length test keeps subSequence in bounds. The five characters from start + 2 are
            // greyed only when they exactly match the fixed label.
            if (supplementRange != null && spannable.length() > (supplementRange.start + 6)) {
                String flagP1 = spannable.subSequence(supplementRange.start + 2, supplementRange.start + 7).toString();
                if (flagP1.equals("问题补充：")) {
                    spannable.setSpan(new ForegroundColorSpan(grayColor), supplementRange.start + 2, supplementRange.start + 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    /**
     * Never returns null: a failed construction gives an empty SpannableString.
     */
    public SpannableString getSpannable() {
        if (spannable == null) {
            Logger.verbose(TAG, "spannable string is null");
            return new SpannableString("");
        }
        return spannable;
    }

    public class Range {
        private int start;
        private int end;

        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public int getEnd() {
            return end;
        }

        public void setEnd(int end) {
            this.end = end;
        }
    }

    class UserSpan extends ClickableSpan {
        private User user;

        public UserSpan(User user) {
            this.user = user;
        }

        @Override
        public void onClick(View widget) {
            if (user == null) {
                Logger.verbose(TAG, "onClick, user is null. Please check the http response.");
            } else {
                // The user's own mention opens the main screen on a tab chosen by ActivityRouter.
                // Any other user opens that user's profile, with the User passed as an extra.
                if (UserInfo.getInstance().userID == user.getUserId()) {
                    context.startActivity(new Intent(context, MainActivity.class).putExtra("TARGET_TAB", ActivityRouter.getTabTitle(14)));
                } else {
                    context.startActivity(new Intent(context, PersonalityOthersActivity.class).putExtra("USER", user));
                }
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Sets only the colour without calling super, so ClickableSpan's default underline is
            // not drawn.
            ds.setColor(linkColor);
        }
    }

    class SpannableText extends SpannableString {
        public SpannableText(CharSequence source) {
            super(source);
        }
    }
}
