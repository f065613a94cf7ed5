/*
 * Parses the remaining homework correction count reply and updates the count label and the submit
 * button from it.
 */
package unnamed;

import com.android.volley.Response;

import android.view.View;

import org.json.JSONObject;

class HomeworkRemainListener implements Response.Listener<String> {
    final SubmitPostHelper helper;

    HomeworkRemainListener(SubmitPostHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObj = new JSONObject(response);
            int status = jsonObj.getInt("status");
            String msg = jsonObj.getString("msg");
            // data is read before status is checked, so a reply without it throws. The exception
            // is dropped and the views keep their previous state.
            JSONObject data = jsonObj.getJSONObject("data");
            if (status == 0) {
                helper.homeworkRemain = data.getInt("homework_remain");
                helper.remainCountText.setVisibility(View.VISIBLE);
                helper.remainCountText.setText("作业批改还剩"
                        + helper.homeworkRemain + "次");

                // A count of zero leaves the button as it was. A positive count enables it only if
                // canSubmit agrees.
                if (helper.homeworkRemain > 0) {
                    helper.submitButton
                            .setEnabled(helper.canSubmit());
                }
            } else {
                // A nonzero status shows the server's msg text and disables submitting.
                helper.remainCountText.setText(msg);

                helper.submitButton.setEnabled(false);
            }
        } catch (Exception e) {

        }
    }
}
