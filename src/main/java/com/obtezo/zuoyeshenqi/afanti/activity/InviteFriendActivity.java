/*
 * Lets the user submit an invite code once and then shows the code that was used. onCreate reads
 * the FROM_PASSWORDACTIVITY flag, binds views and calls showInviteCodeState, which checks the
 * USED_INVITE_CODE preference: with no stored code the input stays open, otherwise showUsedCode
 * hides it. The submit and skip listeners live in another package and reach private state through
 * the static accessors. InviteCodeTask sends the code held in inviteCode and, depending on the
 * server status, shows a toast and may store the code and switch the screen to the used state.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ConnectionManager;
import unnamed.InviteCloseClickListener;
import unnamed.InviteSubmitClickListener;
import unnamed.Logger;
import unnamed.PrefsManager;
import unnamed.StatusDecoder;
import unnamed.ToastUtil2;

/**
 * 这是一个非常简单的activity，用来显示输入框来填写邀请码。
 * 有一个提交按钮。
 * 用户可以向服务器发送邀请码，并获取返回信息，然后进行得到不同的处理
 */
@Deprecated
public class InviteFriendActivity extends BackActionBarActivity {
	private EditText inviteCodeInput;
	private Button submitButton;
	private TextView skipText;
	private ImageView inviteIcon;
	private String inviteCode;
	private TextView usedCodeText;
	private TextView hintText;
	private LinearLayout inviteLayout;
	/**
	 * Set from the FROM_PASSWORDACTIVITY extra and stays false when the intent has no extras; when
	 * true, the invite layout is hidden and a stored code closes the screen.
	 */
	private boolean fromPasswordActivity = false;

	// 供外部监听器访问的辅助方法
	public static EditText getInviteCodeInput(InviteFriendActivity activity) {
		return activity.inviteCodeInput;
	}

	/**
	 * Returns its argument so a caller can store the code and use it in one expression.
	 */
	public static String setInviteCode(InviteFriendActivity activity, String inviteCode) {
		activity.inviteCode = inviteCode;
		return inviteCode;
	}

	public static String getInviteCode(InviteFriendActivity activity) {
		return activity.inviteCode;
	}

	public static boolean validateInviteCode(InviteFriendActivity activity, String s) {
		return activity.isInviteCodeValid(s);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.aty_inviteview;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getIntent().getExtras();
		if (b != null) {
			fromPasswordActivity = b.getBoolean("FROM_PASSWORDACTIVITY");
		}

		setTitle("填写邀请码");

		inviteIcon = (ImageView) findViewById(R.id.iv_invite);
		hintText = (TextView) findViewById(R.id.tv_invitehint);
		skipText = (TextView) findViewById(R.id.tv_invite_skip);
		submitButton = (Button) findViewById(R.id.btn_invite);
		inviteCodeInput = (EditText) findViewById(R.id.et_invitecode);
		usedCodeText = (TextView) findViewById(R.id.tv_hasinvitecode);
		inviteLayout = (LinearLayout) findViewById(R.id.layout_invite);

		showInviteCodeState();

		submitButton.setOnClickListener(new InviteSubmitClickListener(this));
		skipText.setOnClickListener(new InviteCloseClickListener(this));

		// Must run after showInviteCodeState, which may already have hidden the input because a
		// code is stored.
		afterViewsBound();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 视图和监听器都就绪后，还能填写时让输入框获得焦点
	 */
	private void afterViewsBound() {
		if (inviteCodeInput.getVisibility() == View.VISIBLE) {
			inviteCodeInput.requestFocus();
		}
	}

	private void showInviteCodeState() {
		String inviteCode = PrefsManager.getInstance().getString("USED_INVITE_CODE", null);
		if (inviteCode == null || inviteCode.equals("")) {
			hintText.setText("填写来自小伙伴的邀请码，可获取5学币!");
			inviteIcon.setVisibility(View.GONE);
			// Coming from the password screen, the whole invite layout is hidden; otherwise only
			// the skip link is.
			if (fromPasswordActivity) {
				inviteLayout.setVisibility(View.GONE);
			} else {
				skipText.setVisibility(View.GONE);
			}

		} else {
			showUsedCode(inviteCode);
		}
	}

	/**
	 * Puts the screen into its final used state: the input is hidden and the submit button is
	 * disabled and hidden, so the code cannot be sent again from here.
	 */
	private void showUsedCode(String s) {
		if (fromPasswordActivity) {
			this.finish();
			inviteLayout.setVisibility(View.GONE);
		} else {
			skipText.setVisibility(View.GONE);
			inviteIcon.setVisibility(View.VISIBLE);
		}
		inviteCodeInput.setVisibility(View.GONE);
		String hasInputString = "已填写邀请码  " + s;
		SpannableString hasInputString2 = new SpannableString(hasInputString);
		// The prefix is six characters plus two spaces, so indices 8 to 14 colour the first six
		// characters of the code red; the code is expected to have at least six characters for the
		// fixed end of 14 to fit.
		hasInputString2.setSpan(new ForegroundColorSpan(Color.RED), 8, 14, 0);
		usedCodeText.setText(hasInputString2);
		hintText.setText("");
		submitButton.setEnabled(false);
		submitButton.setVisibility(View.GONE);
	}

	private boolean isInviteCodeValid(String s) {
		return true;
	}

	public class InviteCodeTask extends AsyncTask<String, Integer, String> {

		protected void onPreExecute() {
			super.onPreExecute();
			showProgress(" 提交中......");
		}

		/**
		 * params is ignored and the code is read from the inviteCode field, so it must be set
		 * through setInviteCode before execute is called.
		 */
		protected String doInBackground(String... params) {
			ConnectionManager cManager = ConnectionManager.getInstance();
			return cManager.sendInviteCode(InviteFriendActivity.getInviteCode(InviteFriendActivity.this));
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissProgress();
			// A null reply is only logged, with no toast; the progress dialog has already been
			// closed.
			if (result == null) {
				// server errror
				Logger.verbose("send ivite code return: ", "server return null");
			} else {
				// Only statuses 0, 5 and 16 store a code and lock the screen; every other status
				// leaves the input open for another try.
				switch (StatusDecoder.getFirstStatus(result)) {

				case 0:
					ToastUtil2.showShort("提交成功, 学币+5");
					PrefsManager.getInstance().setString("USED_INVITE_CODE", InviteFriendActivity.getInviteCode(InviteFriendActivity.this)).commit();
					showUsedCode(getInviteCode(InviteFriendActivity.this));
					break;

				case 6:
					ToastUtil2.showShort("不能使用自己的邀请码");
					break;

				case 5:
					ToastUtil2.showShort("你已使用过一次邀请码");
					try {
						// For status 5 the reply is a JSON array whose element 1 is a JSON-encoded
						// object carrying the code on record, which replaces whatever was typed;
						// if parsing fails only the toast is shown.
						JSONArray array = new JSONArray(result);
						JSONObject object = new JSONObject(array.getString(1));
						String usedInviteCode = object.getString("invite_code");
						PrefsManager.getInstance().setString("USED_INVITE_CODE", usedInviteCode).commit();
						showUsedCode(usedInviteCode);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;

				case 4:
					ToastUtil2.showShort("邀请码无效");
					break;

				case 16:
					ToastUtil2.showShort("成功加入卓越群组");
					// Writes USER_TYPE and the code in one commit, then asks ConnectionManager to
					// update its user agent now that the stored user type has changed.
					PrefsManager.getInstance().setInt("USER_TYPE", 0x10).setString("USED_INVITE_CODE", InviteFriendActivity.getInviteCode(InviteFriendActivity.this)).commit();
					ConnectionManager.getInstance().updateUserAgent();
					showUsedCode(InviteFriendActivity.getInviteCode(InviteFriendActivity.this));
					break;

				case 1:
					ToastUtil2.showShort("用户未登录");
					break;

				case 3:
					Logger.verbose("send invite code return: ", "server error");
					break;

				default:
					ToastUtil2.showShort("提交失败，请重试");
					break;
				}
			}
		}
	}

}
