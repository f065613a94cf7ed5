/*
 * Failure page for a whiteboard session. onActivityCreated picks an image, title, description and
 * button set from the state passed to setState for one-to-one boards, and shows a generic
 * reconnect page for other board types. Buttons and dialog actions are small listener classes that
 * call back into package-private members. Control runs from a listener through
 * startRecommendRequest and sendRecommendRequest to a RecommendTeacherTask, whose
 * RecommendResultCallback calls dismissProgress and handleErrorCode. setState must come before
 * onActivityCreated, and the views and progress dialog exist only after it has run.
 */
package unnamed;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardSocketModel;

public class WaitingFragment extends WhiteBoardFragment {

	private ImageView statusImage;
	private TextView titleText;
	private TextView descText;
	private Button primaryButton;
	/**
	 * Package-private so the listeners and the result callback can disable and re-enable it around
	 * a request.
	 */
	Button secondaryButton;
	/**
	 * Read only in onActivityCreated. States 1 to 13 have their own pages, with 5 and 12 sharing
	 * one, and any other value gets a generic page.
	 */
	private int state;
	/**
	 * A single dialog reused for every request; it is created in onActivityCreated.
	 */
	private ProgressDialog progressDialog;
	/**
	 * 0 means recommend and 1 means reconnect. The retry dialogs resend with the last value, so
	 * they repeat the same kind of request.
	 */
	int recommendMode;

	/**
	 * Builds a dialog only for a non-empty description. Codes 300, 301, 304 and 306 offer recharge
	 * and retry; any other code offers retry and a dismiss-only button.
	 */
	private void showError(int retcode, String description) {
		if (!TextUtils.isEmpty(description)) {
			CommonDialog mDialog = new CommonDialog(getActivity());
			mDialog.setTitle(description);
			if (retcode == 300
					|| retcode == 301
					|| retcode == 304
					|| retcode == 306) {
				mDialog.setNegativeButton(getActivity().getResources().getString(R.string.recharge), new RechargeDialogListener(this));
				mDialog.setPositiveButton(getActivity().getResources().getString(R.string.retry), new RetryConnectDialogListener(this));
			} else {
				mDialog.setNegativeButton(getActivity().getResources().getString(R.string.retry), new RetryRecommendDialogListener(this));
				mDialog.setPositiveButton(getActivity().getResources().getString(R.string.i_know), new DismissDialogListener6(this));
			}

			Dialog dialog = mDialog.createDialog();
			dialog.show();
		}
	}

	/**
	 * Disables the button before the task starts, so further taps on it cannot launch another
	 * request; only the failure paths of the callback re-enable it. Type 0 is labelled as a
	 * recommendation and any other value as a reconnect, and the label goes to the callback for
	 * logging.
	 */
	private void sendRecommendRequest(Button button, int type) {
		String description = type == 0 ? "智能推荐" : "重新连接";
		button.setEnabled(false);
		showProgress(type);

		new RecommendTeacherTask(this.getActivity(), "", "", -1, new
				RecommendResultCallback(this, description, type), type).execute();
	}

	// Lets the listener classes reach the private request method.
	static void startRecommendRequest(WaitingFragment fragment, Button button, int type) {
		fragment.sendRecommendRequest(button, type);
	}

	final void dismissProgress() {
		// Checks isShowing so the callback can call this on every result path. Needs the dialog
		// that onActivityCreated creates.
		if (this.progressDialog.isShowing()) {
			this.progressDialog.dismiss();
		}
	}

	private void showProgress(int type) {
		// Leaves an already visible dialog and its message unchanged; otherwise it picks the
		// recommending or reconnecting text by type.
		if (!this.progressDialog.isShowing()) {
			String message = type == 0 ? getActivity().getString(R.string.recommending_a_teacher_please_wait) : getActivity()
					.getString(R.string.trying_to_reconnect_please_wait);
			this.progressDialog.setMessage(message);
			this.progressDialog.show();
		}
	}

	/**
	 * Hides the first button and turns the second into a select-teacher action that finishes the
	 * activity.
	 */
	private void showSelectTeacherButton() {
		this.primaryButton.setVisibility(View.GONE);
		this.secondaryButton.setText("选择其他老师");
		this.secondaryButton.setOnClickListener(new FinishClickListener3(this));
	}

	/**
	 * Returns true when the code was handled here and false for anything else, which lets the
	 * caller fall back to its own error path. 203 and 204 rewrite the page in place and offer the
	 * alternate buttons; the other listed codes only show a short toast.
	 */
	final boolean handleErrorCode(int code) {
		boolean success = true;
		switch (code) {
			case 100: {
				Toast.makeText(this.getActivity(), 2131165535, Toast.LENGTH_SHORT).show();
				break;
			}
			case 201: {
				Toast.makeText(this.getActivity(), 2131165534, Toast.LENGTH_SHORT).show();
				break;
			}
			case 202: {
				Toast.makeText(this.getActivity(), 2131165536, Toast.LENGTH_SHORT).show();
				break;
			}
			case 203: {
				statusImage.setImageResource(R.drawable.allocation_failed);
				titleText.setText("老师掉线了");
				descText.setText("Oh My God! 换个老师试试吧");
				showAlternateButtons();
				break;
			}
			case 204: {
				statusImage.setImageResource(R.drawable.recommend_info);
				titleText.setText("老师被其他同学抢走了");
				descText.setText("选老师要眼疾手快~");
				showAlternateButtons();
				break;
			}
			case 205: {
				Toast.makeText(this.getActivity(), 2131165538, Toast.LENGTH_SHORT).show();
				break;
			}
			case 206: {
				Toast.makeText(this.getActivity(), 2131165537, Toast.LENGTH_SHORT).show();
				break;
			}
			case 207: {
				Toast.makeText(this.getActivity(), 2131165531, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				success = false;
				break;
		}
		return success;
	}

	/**
	 * Hides the first button; the second retries through RetryClickListener3.
	 */
	private void showReconnectButton() {
		this.primaryButton.setVisibility(View.GONE);
		this.secondaryButton.setText("重新连接");
		this.secondaryButton.setOnClickListener(new RetryClickListener3(this));
	}

	/**
	 * Sets text and listeners on both buttons without changing their visibility. The first
	 * finishes the activity, and the second starts a fresh recommendation in mode 0.
	 */
	private void showAlternateButtons() {
		this.primaryButton.setText("选择其他老师");
		this.primaryButton.setOnClickListener(new ExitClickListener(this));
		this.secondaryButton.setText("帮我推荐老师");
		this.secondaryButton.setOnClickListener(new RecommendClickListener(this));
	}

	/**
	 * Casts without a check, so the hosting activity must be a WhiteBoardBaseActivity. Both the
	 * back key and the back image button end up here.
	 */
	final void leaveWhiteBoard() {
		((WhiteBoardBaseActivity) this.getActivity()).handleDialogAction(1);
	}

	@Override
	public void onBackPressed() {
		leaveWhiteBoard();
	}

	/**
	 * Must be called before onActivityCreated, the only place that reads state.
	 */
	public void setState(int state) {
		this.state = state;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		((ImageButton) super.getActivity().findViewById(R.id.whiteboardback)).setOnClickListener(new BackClickListener(this));
		// Views are looked up through the activity rather than the fragment's own view, so the
		// inflated layout must already be attached to the activity's hierarchy.
		this.statusImage = (ImageView) super.getActivity().findViewById(R.id.status_image);
		this.titleText = (TextView) super.getActivity().findViewById(R.id.title);
		this.descText = (TextView) super.getActivity().findViewById(R.id.desc);
		this.primaryButton = (Button) super.getActivity().findViewById(R.id.button1);
		this.secondaryButton = (Button) super.getActivity().findViewById(R.id.button2);
		this.progressDialog = new ProgressDialog(this.getActivity());
		// Style 0 is the spinner style. The dialog cannot be dismissed by touching outside it, and
		// it keeps the recommending text until showProgress changes it.
		this.progressDialog.setProgressStyle(0);
		this.progressDialog.setMessage(this.getActivity().getString(R.string.recommending_a_teacher_please_wait));
		this.progressDialog.setCanceledOnTouchOutside(false);

		// Only one-to-one boards get state-specific pages; every other type gets the single
		// reconnect page below.
		if (this.type == WhiteBoardSocketModel.WhiteBoardType.OneToOne) {
			switch (this.state) {
				case 1: {
					this.statusImage.setImageResource(R.drawable.connect_failed);
					this.titleText.setText("连接错误");
					this.descText.setText("换个老师试试吧");
					showAlternateButtons();
					break;
				}
				case 2: {
					this.statusImage.setImageResource(R.drawable.network_exception);
					this.titleText.setText("网络异常");
					this.descText.setText("请检查后重试");
					showReconnectButton();
					break;
				}
				case 3: {
					this.statusImage.setImageResource(R.drawable.allocation_timeout);
					this.titleText.setText("请求超时");
					this.descText.setText("重新试试");
					showSelectTeacherButton();
					break;
				}
				case 4: {
					this.statusImage.setImageResource(R.drawable.connect_timeout);
					this.titleText.setText("连接超时");
					this.descText.setText("等得花儿都谢了，换个老师试试吧");
					showSelectTeacherButton();
					break;
				}
				// 5 and 12 share the page that handleErrorCode also shows for 204.
				case 5:
				case 12: {
					this.statusImage.setImageResource(R.drawable.recommend_info);
					this.titleText.setText("老师被其他同学抢走了");
					this.descText.setText("选老师要眼疾手快~");
					showAlternateButtons();
					break;
				}
				// 6 and 11 show the same page as handleErrorCode's case 203.
				case 6: {
					this.statusImage.setImageResource(R.drawable.allocation_failed);
					this.titleText.setText("老师掉线了");
					this.descText.setText("Oh My God! 换个老师试试吧");
					showAlternateButtons();
					break;
				}
				case 7: {
					this.statusImage.setImageResource(R.drawable.server_limit1);
					this.titleText.setText("这道题有点难度");
					this.descText.setText("换个老师试试");
					showSelectTeacherButton();
					break;
				}
				case 8: {
					this.statusImage.setImageResource(R.drawable.server_limit);
					this.titleText.setText("老师只辅导题目哦");
					this.descText.setText("同学不要闹啦~");
					showSelectTeacherButton();
					break;
				}
				case 9: {
					this.statusImage.setImageResource(R.drawable.bad_subject);
					this.titleText.setText("学科选错了");
					this.descText.setText("选老师只看颜值是不行的哟~");
					showSelectTeacherButton();
					break;
				}
				case 10: {
					this.statusImage.setImageResource(R.drawable.bad_grade);
					this.titleText.setText("年级选错了");
					this.descText.setText("选老师只看颜值是不行的哟~");
					showSelectTeacherButton();
					break;
				}
				case 11: {
					this.statusImage.setImageResource(R.drawable.allocation_failed);
					this.titleText.setText("老师掉线了");
					this.descText.setText("Oh My God! 换个老师试试吧");
					showAlternateButtons();
					break;
				}
				case 13: {
					this.statusImage.setImageResource(R.drawable.connect_timeout);
					this.titleText.setText("推荐失败");
					this.descText.setText("当前没有合适的老师,等会儿再试吧");
					showSelectTeacherButton();
					break;
				}
				// Any unlisted state gets a generic error page with the select-teacher button.
				// This includes 0, the field's default when setState was never called.
				default: {
					this.statusImage.setImageResource(R.drawable.network_exception);
					this.titleText.setText("出错啦");
					this.descText.setText("换个老师试试吧");
					showSelectTeacherButton();
				}
			}
		} else {
			// Other board types reconnect through RetryClickListener3, which reopens the board
			// with the activity's stored connect info.
			this.statusImage.setImageResource(R.drawable.network_exception);
			this.titleText.setText("连接失败");
			this.descText.setText("重新试试");
			showReconnectButton();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.whiteboard_failed, container, false);
	}
}
