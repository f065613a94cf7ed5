/*
 * Handles message 1000, the code GradeNormalizeThread sends after storing its reply as the
 * fragment's remark. The handler routes the user by the status in the first element of that JSON
 * array. Status 0 parses the whole array into a WhiteBoardConnectInfo and opens WhiteBoardActivity
 * with it and the current assign tutor type. Other known codes open dialogs, the charge screen or
 * fragment message helpers, and unknown codes show msg as a long toast. Any other message code is
 * ignored.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obtezo.zuoyeshenqi.afanti.activity.ChargeActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardActivity;
import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardDispatchFragment;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardConnectInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DispatchResponseHandler extends Handler {

    final WhiteBoardDispatchFragment fragment;

    public DispatchResponseHandler(WhiteBoardDispatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1000:
                fragment.dismissProgress();
                // Empty or null remark is treated as a network failure; progress was already
                // dismissed above, so this toast is the only feedback.
                if (TextUtils.isEmpty(WhiteBoardDispatchFragment.getRemark(fragment))) {
                    ToastUtil2.showShort("网络异常，请检查后重试");
                    return;
                }
                try {
                    // Only element 0 is read for status and msg. An empty array or a non-object
                    // first element throws JSONException and ends in the catch with no message to
                    // the user.
                    JSONArray arr = new JSONArray(WhiteBoardDispatchFragment.getRemark(fragment));
                    JSONObject json = arr.getJSONObject(0);
                    // optInt and optString supply -1 and an empty string for absent keys, so a
                    // reply without status falls to the final else and shows an empty long toast.
                    int status = json.optInt("status", -1);
                    String msg = json.optString("msg", "");
                    if (status == 0) {
                        WhiteBoardConnectInfo wbInfo = new WhiteBoardConnectInfo();
                        // The raw remark string is parsed again here, as a whole array, by
                        // WhiteBoardConnectInfo.
                        wbInfo.parseFromArray(WhiteBoardDispatchFragment.getRemark(fragment));
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("connectInfo", wbInfo);
                        bundle.putInt("level", WhiteBoardDispatchFragment.assignTutorType);
                        Intent intent = new Intent();
                        intent.setClass(fragment.getActivity(), WhiteBoardActivity.class);
                        intent.putExtras(bundle);
                        fragment.getActivity().startActivity(intent);
                    } else if (status == 201) {
                        DialogHelper.ConfirmDialog.show(fragment.getActivity());
                    } else if (status == 202) {
                        ToastUtil2.showShort("余额不足，请充值！");
                        // For 202 the static pay state on ChargeActivity is set to 6 before the
                        // screen starts, and the fragment's extraData travels in the bundle.
                        ChargeActivity.sPayState = 6;
                        Bundle paymentBundle = new Bundle();
                        paymentBundle.putParcelable("wbExtraData", fragment.extraData);
                        Intent paymentIntent = new Intent(fragment.getActivity(), ChargeActivity.class);
                        paymentIntent.putExtras(paymentBundle);
                        fragment.getActivity().startActivity(paymentIntent);
                    } else if (status == 205) {
                        DialogHelper.NeedPayDialog.show(fragment.getActivity(), 1, msg);
                    } else if (status == 206) {
                        new DialogCreators.CloseDialogCreator(fragment.getActivity()).show();
                    } else if (status == 211) {
                        DialogHelper.TipDialog.show(fragment.getActivity());
                    } else if (status == 212) {
                        WhiteBoardDispatchFragment.invokeShowAmountDialog(fragment, msg);
                    } else if (status >= 300 && status <= 306) {
                        WhiteBoardDispatchFragment.invokeShowMessageDialog(fragment, msg, status);
                    } else {
                        ToastUtil2.showLong(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
			default:
				break;
        }

    }

}
