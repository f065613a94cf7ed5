/*
 * Opens the sharing screen for inviting friends. It packs the titles, share link, image resource,
 * share type and a prefilled message into extras on an intent to SharedActivity, then starts that
 * intent from the task adapter's activity.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.SharedActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.UmengUtil;

class InviteFriendClickListener implements View.OnClickListener {

	final TaskAdapter adapter;

	InviteFriendClickListener(TaskAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Bundle b = new Bundle();
		b.putString("TITLE", "邀请好友");
		b.putString("CONTENT", "   分享后即生成专属邀请码");
        b.putString("shared_url", adapter.activity.getResources().getString(R.string.inviting_friend_url));
		b.putInt("shared_image_ras", R.drawable.icon_inviting_friend_share);
		b.putSerializable("shared_type", UmengUtil.SHARE_TYPE.INVITING_FRIEND);
		// The stored invite code is read when the click happens, not when the row is bound. With
		// no stored code, the message carries an empty string where the code would be.
		b.putString("shared_content", "太酷了！拍照得答案， 答题帮答疑！注册填我的邀请码  " + PrefsManager.getInstance().getString("INVITE_CODE", "") + " 送学币！");
		b.putString("shared_title", adapter.activity.getResources().getString(R.string.inviting_friend_title));
		Intent sharedIntent = new Intent(adapter.activity, SharedActivity.class).putExtras(b);

		adapter.activity.startActivity(sharedIntent);
	}
}
