/*
 * Hosts a QuestionSquareFragment whose list type comes from the intent extra CURRENT_TYPE, which
 * defaults to 100. Type 102 sets a title and an add icon, and type 103 sets a title. onCreate
 * places the fragment and registers a receiver that passes answer broadcasts to the fragment.
 * onDestroy unregisters that receiver. For type 102, onLoadStart either shows a one-button tip
 * dialog or goes straight to the post-submission image flow, depending on a stored preference.
 * imagePath is kept across activity recreation through the saved instance state.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.fragment.QuestionSquareFragment;

import unnamed.CommonDialog;
import unnamed.PrefsManager;
import unnamed.QuestionSquareDialogListener;
import unnamed.QuestionSquareTextListener;

public class QuestionSquareActivity extends BackActionBarActivity {

  /**
   * Action string the receiver filters on; onReceive checks it again before forwarding to the
   * fragment.
   */
  private static final String ACTION_ANSWER_GOT = "com.obtezo.zuoyeshenqi.afanti.ANSWER_GOT";
  private static final String TAG = "QuestionSquareActivity";
  private AnswerGotReceiver answerReceiver;
  private Context context;
  private String imagePath;
  private FrameLayout container;
  private int currentType = 100;
  private QuestionSquareFragment fragment;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_question_square;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    context = this;
    container = (FrameLayout) findViewById(R.id.question_square_layout);
    Intent intent = getIntent();
    currentType = intent.getIntExtra("CURRENT_TYPE", 100);
    // Any type other than 102 or 103, including the default 100, keeps the title set by the base
    // class.
    if (currentType == 102) {
      setTitle("开小差");
      setRightIconRes(R.drawable.ic_add);
    } else if (currentType == 103) {
      setTitle("已解答的题目");
    }
    this.fragment = QuestionSquareFragment.newInstance(currentType);
    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction transaction = fm.beginTransaction();
    // replace, rather than add, means a recreated activity swaps in a fresh fragment instead of
    // stacking a second one in the container.
    transaction.replace(R.id.question_square_layout, fragment);
    transaction.commit();
    registerAnswerReceiver();
  }

  private void registerAnswerReceiver() {
    IntentFilter filter = new IntentFilter();
    filter.addAction(ACTION_ANSWER_GOT);
    answerReceiver = new AnswerGotReceiver();
    // Paired with unregisterReceiver in onDestroy; the receiver is registered exactly once per
    // onCreate.
    registerReceiver(answerReceiver, filter);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (fragment != null) {
      // Results are forwarded by hand so the fragment sees results of activities started through
      // this activity.
      fragment.onActivityResult(requestCode, resultCode, data);
    }
  }

  private void submitPost() {
    QuestionSquareTextListener fragmentActionBarMenuListener = new QuestionSquareTextListener(this);
    // Both helpers QuestionSquareTextListener and requestSubmitPost lead here, so the dialog's
    // listener can resume the flow.
    fragmentActionBarMenuListener.startImageFlow(this, false, 8);
  }

  // 按设置显示提示对话框，返回是否已显示
  private boolean showSubmitTipDialog() {
    // The preference defaults to true, so users see the tip until something stores false under
    // this key.
    boolean show = PrefsManager.getInstance().getBoolean("SHOW_DIRECT_SUBMIT_POST_DIALOG",
        true);
    if (show) {
      CommonDialog builder = new CommonDialog(context);
      builder.setIconResource(R.drawable.ic_big_info);
      builder.setBackgroundColor(0xFFFFFFFF);
      builder.setTitle((CharSequence) "");
      builder.setNegativeButton("知道了", new QuestionSquareDialogListener(this));
      builder.createDialog().show();
    }
    return show;
  }

  @Override
  public void onLoadStart() {
    super.onLoadStart();
    if (currentType == 102) {
      boolean shown = showSubmitTipDialog();
      if (!shown) {
        // When the tip is suppressed, posting starts at once; otherwise the dialog's button
        // listener decides what follows.
        submitPost();
      }
    }
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // Restores the path written by onSaveInstanceState, so an image chosen before recreation is
    // not lost.
    imagePath = savedInstanceState.getString("IMAGE_PATH");
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("IMAGE_PATH", imagePath);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    unregisterReceiver(answerReceiver);
  }

  class AnswerGotReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (fragment != null && intent.getAction().equals(ACTION_ANSWER_GOT)) {
        fragment.onSolutionReceived(intent);
      }
    }
  }

  public static String setImagePath(QuestionSquareActivity activity, String imagePath) {
    activity.imagePath = imagePath;
    return activity.imagePath;
  }

  public static void requestSubmitPost(QuestionSquareActivity activity) {
    activity.submitPost();
  }
}
