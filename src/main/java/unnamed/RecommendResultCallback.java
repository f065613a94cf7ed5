/*
 * Handles the result of a teacher recommendation or reconnect request for the waiting page. The
 * first entry of the JSON array is decoded into a status and a message. Status 0 with valid
 * connect info opens the board in the hosting activity and returns. Every other path, including a
 * null result and a parse error, ends with a generic error toast chosen by requestType and
 * re-enables the secondary button.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardConnectInfo;

import org.json.JSONArray;

class RecommendResultCallback implements RecommendTeacherTask.ResultCallback {
    final WaitingFragment fragment;
    final String recommendTag;
    final int requestType;

    RecommendResultCallback(WaitingFragment fragment, String recommendTag, int requestType) {
        this.fragment = fragment;
        this.recommendTag = recommendTag;
        this.requestType = requestType;
    }

    @Override
    public void onResult(String result) {
        // Closed first, so the progress spinner goes away on every path, success or failure.
        fragment.dismissProgress();
        if(result != null) {
            try {
                JSONArray resultJArr = new JSONArray(result);
                String s = resultJArr.getString(0);
                int status = StatusDecoder.getStatus(s);
                String message = StatusDecoder.getMessage(s);

                Logger.debug("WhiteBoardFailedFragment", "TrainingSmartRecommendTeacher resout status:" + status + ", " + this.recommendTag);
                if(status == 0) {
                    WhiteBoardConnectInfo info = new WhiteBoardConnectInfo();
                    info.parseFromArray(result);
                    if(info.isValid()) {
                        if(fragment.getActivity() != null &&
                                fragment.getActivity() instanceof WhiteBoardBaseActivity) {
                            ((WhiteBoardBaseActivity) fragment.getActivity()).openBoardWithInfo
                                    (info);
                        }
                        // Returns even when the activity is gone or of another type, so a valid
                        // result never shows the error toast or re-enables the button.
                        return;
                    }

                    // Returns early only if handleErrorCode handled the status; otherwise a format
                    // error is logged and the generic error path below runs.
                    if(fragment.handleErrorCode(status)) {
                        return;
                    }
                    Logger.verbose("WhiteBoardFailedFragment" , "返回数据格式出错");
                } else if(status >= 300 && status <= 306) {
                    ToastUtil2.showShort("当前没有适合你的老师,\n等会儿再试吧");
                }else {
                    ToastUtil2.showShort(message);
                }
            } catch(Exception e) {
                Logger.verbose("WhiteBoardFailedFragment", "error, " + e);
            }
        }

        Context context = LeshangxueApplication.getInstance();
        // requestType 0 selects the recommend error text; any other value selects the reconnect
        // error text.
        Toast.makeText(context, this.requestType == 0 ? context.getString(R.string.recommend_error)
                : context.getString(R.string.reconnect_error), Toast.LENGTH_SHORT).show();
        Logger.verbose("WhiteBoardFailedFragment", "smart recommend error, " + result);
        fragment.secondaryButton.setEnabled(true);
    }
}
