/*
 * Hosts the question-submission form and hands most of the work to a SubmitPostHelper built over
 * the submit_question_id layout. onCreate reads the intent extras: QUESTION_ID loads an existing
 * Question from QuestionManager, and without it IMAGE_PATH is passed to the helper instead.
 * POST_TARGET and IS_GOTO_CORRECTION choose the title and the helper's post target. Activity
 * results are forwarded to the helper, and the helper's submit outcome goes to a
 * SubmitQuestionCallback.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Question;

import unnamed.SubmitQuestionCallback;
import unnamed.QuestionManager;
import unnamed.GradeCatalog;
import unnamed.Logger;
import unnamed.SubmitPostHelper;

/**
 * 提交问题的活动
 */

public class SubmitQuestionActivity extends BackActionBarActivity {
    public static final int TARGET_SHARE = 1;
    public static final int TARGET_ANSWER = 2;
    private static final String TAG = "SubmitQuestionActivity:";
    private long questionId;
    private SubmitPostHelper submitController;
    private boolean isShareMode;
    private boolean isCorrectionMode;
    private Question question;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_submit_question;
    }

    public void buildGradeList() {
        GradeCatalog.buildGrades();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go straight to the helper, which onCreate always creates.
        submitController.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("提交问题");
        Intent intent = getIntent();

        // -1 stands for no question id and selects the image-path branch below.
        questionId = intent.getLongExtra("QUESTION_ID", -1);

        Logger.debug(TAG, "questionId is " + questionId);

        int targetType = intent.getIntExtra("POST_TARGET", TARGET_SHARE);
        // True only when POST_TARGET equals TARGET_ANSWER (2); the default TARGET_SHARE leaves
        // share mode off.
        isShareMode = (targetType == TARGET_ANSWER);
        isCorrectionMode = intent.getBooleanExtra("IS_GOTO_CORRECTION", false);

        buildGradeList();
        
        if (questionId != -1) {
            question = QuestionManager.getInstance().getQuestionById(questionId, this);
            submitController = new SubmitPostHelper(question, (LinearLayout) findViewById(R.id.submit_question_id), this);
        } else {
            submitController = new SubmitPostHelper(null, (LinearLayout) findViewById(R.id.submit_question_id), this);
            String imagePath = intent.getStringExtra("IMAGE_PATH");
            submitController.setImagePath(imagePath);
        }
        // Share mode is checked first and wins over correction mode, giving post target 2.
        // Correction alone gives target 3, and with neither flag the helper keeps its own target.
        if (isShareMode) {
            setTitle("提交分享");
            submitController.setPostTarget(2);
        } else if (isCorrectionMode) {
            setTitle("批改作业");
            submitController.setPostTarget(3);
        }
        submitController.setPostListener(new SubmitQuestionCallback(this));
    }

}
