/*
 * Handles the submit tap for a help request. It disables both submit buttons and requires a
 * logged-in account. It saves the grade and checks that a grade and a subject are chosen. It then
 * works out a pay mode and a coupon id and hands them to SeekTeacherSubmitThread. Free requests
 * skip the payment checks and pass 0 for both. If checkAccountLogin returns false, nothing further
 * happens here.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.SeekTeacherActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

public class SeekTeacherSubmitClickListener implements View.OnClickListener {

    final SeekTeacherActivity activity;

    public SeekTeacherSubmitClickListener(SeekTeacherActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View view) {
        // Both buttons go off first so a second tap cannot start another submission while this one
        // is checked or in flight.
        SeekTeacherActivity.getSubmitButton(activity).setEnabled(false);
        SeekTeacherActivity.getFreeSubmitButton(activity).setEnabled(false);
        if (ObtezoUtils.checkAccountLogin(activity)) {
            // The progress indicator opened here is dismissed on every early return below.
            activity.showProgress("");

            //保存年级
            UserInfo.getInstance().setGrade(SeekTeacherActivity.getGrade(activity), true);
            // 检测年级和科目是否选择
            if (TextUtils.isEmpty(SeekTeacherActivity.getGrade(activity))
                    || "".equalsIgnoreCase(SeekTeacherActivity.getGrade(activity))
                    || "".equalsIgnoreCase(SeekTeacherActivity.getGrade(activity))) {
                activity.dismissProgress();
                ToastUtil2.showShort("");
                // A missing grade or subject re-enables the buttons so the user can correct the
                // choice and submit again.
                SeekTeacherActivity.enableSubmit(activity);
                return;
            } else if (TextUtils.isEmpty(SeekTeacherActivity.getFilteredSubject(activity))
                    || "".equalsIgnoreCase(SeekTeacherActivity.getFilteredSubject(activity))) {
                activity.dismissProgress();
                ToastUtil2.showShort("");
                SeekTeacherActivity.enableSubmit(activity);
                return;
            }
            // Pay mode sent on: 0 when free, 3 when the whiteboard package is used, 2 when paid
            // from the pay balance.
            int payMode = 0;
            // An isFree of 0 means a paid request; any other value goes to the free branch with
            // coupon id 0 and pay mode 0.
            if (SeekTeacherActivity.getIsFree(activity) == 0) {
                int couponId = 0;
                // 检测余额和套餐
                if (SeekTeacherActivity.getResult(activity).whiteboard_package != null
                        && SeekTeacherActivity.getWhiteboardCheck(activity).isChecked()) {
                    // A remain_num below 1 stops the submission; need_active of 1 selects a
                    // different toast from the out-of-uses message.
                    if (SeekTeacherActivity.getResult(activity).whiteboard_package.remain_num < 1) {
                        activity.dismissProgress();
                        if (SeekTeacherActivity.getResult(activity).whiteboard_package.need_active == 1) {
                            ToastUtil2.showShort("");
                        } else {
                            ToastUtil2.showShort("套餐剩余次数不足!");
                        }
                        return;
                    }
                    payMode = 3;
                } else {
                    int price;
                    if (SeekTeacherActivity.getResult(activity).coupon != null
                            && SeekTeacherActivity.getCouponCheck(activity).isChecked()) {
                        // Example: coupon.money 3 and consume.money 10 give price |3 - 10| = 7.
                        price = Math.abs(SeekTeacherActivity.getResult(activity).coupon.money
                                - SeekTeacherActivity.getResult(activity).consume.money);
                    } else {
                        price = SeekTeacherActivity.getResult(activity).consume.money;
                    }
                    // The balance must be at least the price; a balance exactly equal to it
                    // passes.
                    if (SeekTeacherActivity.getResult(activity).pay.money < price) {
                        activity.dismissProgress();
                        ToastUtil2.showShort("余额不足,请及时充值");
                        return;
                    }
                    payMode = 2;
                    // The coupon id is only sent when the coupon box is checked, matching the
                    // discounted price tested above.
                    if (SeekTeacherActivity.getResult(activity).coupon != null
                            && SeekTeacherActivity.getCouponCheck(activity).isChecked()) {
                        couponId = SeekTeacherActivity.getResult(activity).coupon.coupon_id;
                    }
                }

                (new SeekTeacherSubmitThread(this, couponId, payMode)).start();
            } else {//免费咨询
                (new SeekTeacherSubmitThread(this, 0, 0)).start();
            }

        }
    }
}
