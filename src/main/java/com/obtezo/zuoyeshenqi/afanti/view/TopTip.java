/*
 * Shows upload progress in a strip inflated from top_tip. The strip holds a progress spinner,
 * success and failure icons and a status line, all inside the status row that show and hide
 * toggle. setTipStatas switches which of these is visible and records the state in nowStatus,
 * which getNowStatus reports. A success is shown only when it differs from the recorded state. The
 * strip then slides out after a one second delay, while the recorded state drops straight back to
 * DEFAULT.
 */
package com.obtezo.zuoyeshenqi.afanti.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import unnamed.Logger;
import unnamed.R;
import unnamed.TopTipAnimationListener;

/**
 * 该类处理TOP_TIP的状态变化和对应的图形更新
 */
public class TopTip extends LinearLayout {
    private Context context;

    /**
     * Last state applied by setTipStatas. It starts as DEFAULT and never stays UPLOAD_SUCCESS.
     */
    private NowStatus nowStatus;//当前状态
    private ProgressBar progressBar;
    private ImageView successIcon;
    private ImageView failedIcon;
    private TextView statusText;
    private TextView hintText;
    private TextView subText;
    private TextView countText;

    private Animation showAnimation;
    private Animation hideAnimation;

    private View statusView;

    public TopTip(Context context) {
        super(context);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.top_tip, this);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        successIcon = (ImageView) findViewById(R.id.success_icon);
        failedIcon = (ImageView) findViewById(R.id.failed_icon);
        statusText = (TextView) findViewById(R.id.txt_status);
        hintText = (TextView) findViewById(R.id.hint);
        subText = (TextView) findViewById(R.id.txt_sub);
        countText = (TextView) findViewById(R.id.txt_hits);
        statusView = findViewById(R.id.linearLayout_tip_status);
        nowStatus = NowStatus.DEFAULT;
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_top);
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out_top);
    }

    /**
     * 隐藏提示、副标题和计数文本（两种情况都会隐藏）
     *
     * @param finish 全部结束了
     */
    private void hideExtraTexts(boolean finish) {
        if (finish) {
            hintText.setVisibility(GONE);
            subText.setVisibility(GONE);
            countText.setVisibility(GONE);
        } else {
            hintText.setVisibility(GONE);
            subText.setVisibility(GONE);
            countText.setVisibility(GONE);
        }
    }

    private void setNumber1(int hits) {
        Logger.debug("TopTip", "num1:" + hits);
        statusText.setText("有" + hits + "道题正在上传");
    }

    private void setNumber2(int hits) {
        Logger.debug("TopTip", "num2:" + hits);
        countText.setText("" + hits);
    }

    /**
     * Only the inner status row changes visibility; the TopTip layout itself is left as it is.
     */
    public void show() {
        statusView.setVisibility(VISIBLE);
    }

    public void hide() {
        statusView.setVisibility(GONE);
    }

    public NowStatus getNowStatus() {
        return nowStatus;
    }


    public enum NowStatus {
        DEFAULT, UPLOADING, UPLOAD_FAILED, UPLOAD_SUCCESS
    }

    /**
     * Replaces whatever status line setTipStatas wrote with a sentence containing hits. It changes
     * neither nowStatus nor the icons.
     */
    public void setNumber(int hits) {
        Logger.debug("TopTip", "num1:" + hits);
        statusText.setText("有" + hits + "道题正在上传");
    }

    public void setStatusHits(String string) {
        // Concatenating with an empty string makes a null argument show as the text null instead
        // of throwing.
        statusText.setText("" + string);
    }

    /**
     * A null argument matches no branch and leaves everything unchanged.
     */
    public void setTipStatas(NowStatus nowStatus) {
        if (nowStatus == NowStatus.UPLOAD_SUCCESS) {
            // nowStatus is set to DEFAULT at the end of this branch, so a second UPLOAD_SUCCESS
            // call passes this check again and restarts the hide animation.
            if (this.nowStatus != nowStatus) {
                progressBar.setVisibility(GONE);
                failedIcon.setVisibility(GONE);
                successIcon.setVisibility(VISIBLE);
                statusText.setText("上传成功");

                // setStartOffset changes the shared hideAnimation object, so the one second delay
                // stays on it for later runs. This branch does not call show(), so the strip is
                // seen only if an earlier state left the status row visible.
                hideAnimation.setStartOffset(1000);
                hideAnimation.setAnimationListener(new TopTipAnimationListener(this));
                startAnimation(hideAnimation);

                this.nowStatus = NowStatus.DEFAULT;
            }

        } else if (nowStatus == NowStatus.UPLOADING) {
            this.nowStatus = NowStatus.UPLOADING;
            progressBar.setVisibility(VISIBLE);
            failedIcon.setVisibility(GONE);
            successIcon.setVisibility(GONE);
            hideExtraTexts(true);
            statusText.setText("上传中...");
            show();
        } else if (nowStatus == NowStatus.UPLOAD_FAILED) {
            this.nowStatus = NowStatus.UPLOAD_FAILED;
            progressBar.setVisibility(GONE);
            failedIcon.setVisibility(VISIBLE);
            successIcon.setVisibility(GONE);
            statusText.setText("上传失败, 点击重新上传");
            hideExtraTexts(false);
            show();
        } else if (nowStatus == NowStatus.DEFAULT) {
            this.nowStatus = NowStatus.DEFAULT;
            hide();
        }
    }
}
