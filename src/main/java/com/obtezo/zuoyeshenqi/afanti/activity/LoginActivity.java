/*
 * Password login screen for a phone number passed in as the TEL_NUM extra. loginAccount checks
 * that a password was typed, shows progress with the input disabled, hashes the password with md5
 * and hands it to LoginApi with success and error listener objects. scheduleDelayedMessage stores
 * a resultCode and, 100 ms later, sends TIMER_MESSAGE to LoginResultHandler. The handler,
 * listeners and dialog reach this screen's state through its public fields and static accessors.
 * Any LoginEvent closes the screen.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.CommonDialog;
import unnamed.LoginApi;
import unnamed.LoginDialogClearListener;
import unnamed.LoginDialogDismissListener;
import unnamed.LoginErrorListener;
import unnamed.LoginEvent;
import unnamed.LoginFocusChangeListener;
import unnamed.LoginResultHandler;
import unnamed.LoginShowKeyboardRunnable;
import unnamed.LoginSuccessListener;

public class LoginActivity extends BackActionBarActivity {
	private static final String TAG = "LoginActivity";
	private static final int LOGIN_REQUEST_CODE = 29047;
	public EditText passwordInput;
	private CommonDialog dialogBuilder;
	private AlertDialog dialog;
	public ScrollView scrollView = null;

	public String statusMessage = null;
	public String encryptedPassword = null;
	public int statusCode = 0;
	public int resultCode = 0;
	private String telNum;

	private LoginActivity.LoginTimerTask timerTask; // 定时器
	private Timer timer;
	private static final int TIMER_MESSAGE = 464753;
	/**
	 * Built with the activity and returned by getHandler, so the timer task's message is handled
	 * on the thread that created the activity rather than on the Timer thread.
	 */
	private Handler handler = new LoginResultHandler(this);

	public static AlertDialog getDialog(LoginActivity loginActivity) {
		return loginActivity.dialog;
	}

	public static Handler getHandler(LoginActivity loginActivity) {
		return loginActivity.handler;
	}

	/**
	 * Built once in bindViews and kept for getDialog; touches outside do not close it, so the user
	 * must choose between registering and re-entering.
	 */
	private void createNotRegisteredDialog() {
		dialogBuilder = new CommonDialog(this);
		dialogBuilder.setMessage("该手机号暂未注册");
		dialogBuilder.setNegativeButton("去注册", new LoginDialogDismissListener(this));
		dialogBuilder.setPositiveButton("重新输入", new LoginDialogClearListener(this));
		dialog = dialogBuilder.createDialog();
		dialog.setCanceledOnTouchOutside(false);

	}

	/**
	 * 设定定时器
	 */
	public void scheduleDelayedMessage(int result) {
		resultCode = result;
		// timer exists only after onCreate has run, so earlier calls are dropped; any pending task
		// is cancelled so at most one message goes out per 100 ms window.
		if (timer != null) {
			if (timerTask != null)
				timerTask.cancel();
			timerTask = new LoginActivity.LoginTimerTask();
			timer.schedule(timerTask, 100);
		}
	}

	/**
	 * 关闭进度提示，需要时恢复密码输入框
	 * 
	 * @param b
	 */
	public void setTranslucentStatus(boolean b) {
		// Counterpart of showLoginProgress: the progress dialog always closes, and the password
		// field is re-enabled only when b is true.
		dismissProgress();
		if (b)
			passwordInput.setEnabled(true);
	}

	class LoginTimerTask extends TimerTask {
		@Override
		public void run() {
			getHandler(LoginActivity.this).sendEmptyMessage(TIMER_MESSAGE);
		}
	}

	public void showLoginProgress(boolean b, String hint) {
		showProgress(hint);
		if (b) {
			passwordInput.setEnabled(false);

		}
	}

	private boolean checkPasswordEntered() {
		String password = passwordInput.getText().toString();
		// An empty field shows a long toast and returns false, so no progress dialog or network
		// call starts.
		if (password == null || password.length() <= 0) {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.aty_login;
	}

	/**
	 * 登录界面初始化
	 */
	public void bindViews() {
		passwordInput = (EditText) findViewById(R.id.pwd_input);
		scrollView = (ScrollView) findViewById(R.id.pwd_scrollview);
		setStatusBarHoldView(findViewById(R.id.statusbar_hold_view));
		passwordInput.setOnFocusChangeListener(new LoginFocusChangeListener(this));
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		Intent intent = getIntent();
		// The field takes focus only when a number was passed in, and the keyboard opens 500 ms
		// later.
		if (intent.hasExtra("TEL_NUM")) {
			// 设置焦点
			passwordInput.requestFocus();
			// 设置弹出软键盘
			passwordInput.postDelayed(new LoginShowKeyboardRunnable(this), 500);
		}
		createNotRegisteredDialog();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("登录");

		bindViews();

		// A daemon timer, so its thread does not keep the process alive; it and telNum are set
		// after bindViews, so nothing in bindViews can use them.
		timer = new Timer(true);
		Intent intent = getIntent();
		// 获取传递过来的账号
		telNum = intent.getStringExtra("TEL_NUM");
	}

	public void finishLogin() {
		// telNum is null when the extra was absent; any value that isPhoneNumber rejects shows the
		// login_null message instead of returning RESULT_OK.
		if (ObtezoUtils.isPhoneNumber(telNum)) {
			setResult(RESULT_OK);
			finish();
		} else {
			Toast.makeText(this, getResources().getString(R.string.login_null), Toast.LENGTH_LONG).show();
		}

	}

	public void gotoRegisterActivity(View view) {
		Intent intent = new Intent();
		// If RegisterActivity is already in the task, the activities above it are cleared and it
		// comes to the top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(this, RegisterActivity.class);
		intent.putExtra("com.leshangxue.login.REGISTER_OR_FORGOTPASS", 2); // 通过register_or_forgotpass的int类型变量来进行判断是显示注册界面还是忘记密码
		startActivity(intent);
	}

	/**
	 * 点击登陆
	 * 
	 */
	public void loginAccount(View view) {
		if (checkPasswordEntered()) {
			showLoginProgress(true, "登录中...");
			// The md5 hash, not the typed text, is sent and also kept in encryptedPassword.
			encryptedPassword = ObtezoUtils.md5(passwordInput.getText().toString());
			LoginApi.getInstance().loginWithPassword(telNum, encryptedPassword, new LoginSuccessListener(this), new LoginErrorListener(this));
		}

	}

	@Override
	public void onEvent(LoginEvent event) {
		super.onEvent(event);
		// Any LoginEvent closes the screen once the base class has handled it.
		finish();
	}

}
