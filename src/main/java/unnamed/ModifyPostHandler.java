/*
 * Handles the submit result for ModifyPostHelper on the helper's Looper thread, reading and
 * changing the helper's package-visible fields directly. It restores the submit button and dialog,
 * then parses the response body into a StatusResult. Depending on the status, it saves the edited
 * post locally, takes post fields supplied by the server, deletes the local post, or reports
 * failure to the listener. The stored post lives in an ExerciseRecordDao opened for the current
 * user.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.basicclass.User;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

class ModifyPostHandler extends Handler {
    final ModifyPostHelper helper;

    ModifyPostHandler(ModifyPostHelper helper) {
	this.helper = helper;
    }

    @Override
    public void handleMessage(Message msg) {

    // 29025 is the same value as ModifyPostHelper.MSG_SUBMIT_RESULT; any other message is ignored.
    switch (msg.what) {
    	case 29025:
        // The button and the dialog are reset first, so the screen is usable whatever the outcome.
        if (this.helper.submitButton != null) {
    	    helper.submitButton.setEnabled(true);
        }
    	helper.progressDialog.dismiss();

    	String body = (String) msg.obj;
    	// A null body means there was no response. The failure toast and the callback both run
    	// only when a listener is set.
    	if (body == null) {
            if (this.helper.listener != null) {
                ToastUtil2.showLong("提交失败，请重新尝试");
                this.helper.listener.onPostModifyFailed(helper.post);
            }
            break;
        }

    	ExerciseRecordDao dao = ExerciseRecordDao.getInstance(helper.activity,
    		helper.activity.getResources().getString(R.string.dbHelperName),
    		UserInfo.getInstance().userID);

    	StatusResult result = StatusDecoder.parseResultFromArray(body);

        if (result != null) {

    	    switch (result.getStatus()) {

    	    // On success, the post stores the question text with the supplement and the referred
    	    // names appended, plus the chosen friends and reward, and is then saved.
    	    case 0:
    	    	helper.post.setQuestionInformation(helper.getQuestionContent()+ this.helper.referredNames.toString());
    	    	helper.post.setReferedFriends(this.helper.referredFriends);
    	    	helper.post.setRewards(this.helper.rewardAmount);
    	    	dao.updatePost(helper.post);
                if (helper.listener != null) {
                    this.helper.listener.onPostModified(this.helper.post);
                }
    	    	break;
    	    case 1:
    	    case 2:
    	    case 3:
                ToastUtil2.showLong("提交失败，请重新尝试");
                if (helper.listener != null) {
                    this.helper.listener.onPostModifyFailed(this.helper.post);
                }
                break;
            // The body is a JSON array whose second element is an object. Each of post_title,
            // reward and referred_users that is present overwrites the local post before it is
            // saved; e.g. a second element {"reward":5} sets rewards to 5 and keeps the other
            // fields.
            case 18:
                try {
                    JSONArray array = new JSONArray(body);

                    if (array.length() > 1) {
                        JSONObject object = new JSONObject(array.getString(1));
                        if (object.has("post_title")) {
                            helper.post.setQuestionInformation(object.getString("post_title"));
                        }
                        if (object.has("reward")) {
                            helper.post.setRewards(object.getInt("reward"));
                        }
                        if (object.has("referred_users")) {
                            String jsonStr = object.getString("referred_users");
                            // A bad referred_users value leaves the friends unchanged but the post
                            // is still saved. A failure in the outer parse skips the save.
                            try {
                                JSONArray arr = new JSONArray(jsonStr);
                                int n = arr.length();
                                User[] users = new User[n];

                                for (int i = 0; i < n; i++) {
                                    String str = arr.getString(i);
                                    JSONObject json = new JSONObject(str);
                                    User user = new User();
                                    user.setUserId(json.getInt("user_id"));
                                    user.setUserName(json.getString("user_name"));
                                    Logger.debug("ModifyPostHelper", "referred users: " + user.getUserId() + " name : " + user.getUserName());
                                    users[i] = user;
                                }
                                helper.post.setReferedFriends(users);
                            } catch (Exception e) {
                                Logger.verbose("ModifyPostHelper", "setting referred users from json array " + e);
                            }
                        }
                        dao.updatePost(helper.post);
                    }
                } catch (Exception e) {
                    Logger.verbose("ModifyPostHelper", "handle modify post: " + e);
                }

                // onPostUpdated and the server message run even when parsing failed.
                if (helper.listener != null) {
                    helper.listener.onPostUpdated(helper.post);
                }

                if (result.getMessage() != null) {
                    ToastUtil2.showLong(result.getMessage());
                }
                break;
            case 19:
                // Removes the post from local storage by its id before notifying the listener.
                dao.deletePost(helper.post.getPostId());
                if (result.getMessage() != null) {
                    ToastUtil2.showLong(result.getMessage());
                }
                if (helper.listener != null) {
                    helper.listener.onPostUpdated(helper.post);
                }
                break;
    	    default:
                if (result.getMessage() != null) {
                    ToastUtil2.showLong(result.getMessage());
                }
                if (helper.listener != null) {
                    this.helper.listener.onPostModifyFailed(this.helper.post);
                }
                break;
            }

    	    // dao.close runs only on this path, after whichever status case was taken.
    	    dao.close();
        } else {
            ToastUtil2.showLong("提交失败，请重新尝试");
            if (helper.listener != null) {
                this.helper.listener.onPostModifyFailed(this.helper.post);
            }
        }

        break;
    default:
        break;
    }
    }
}
