/*
 * Shows the result of a practice round from three counts and a subject passed in the intent
 * extras. onCreate finds the views, reads TOTAL, INCAPABLE, CAPABLE and SUBJECT, then builds the
 * pie chart. setChartData ends by calling showStars, which picks one to five stars and the
 * encouragement text from capable/total, so the score icons and resultView must be found before
 * initChart runs. The four share icons then each get a listener holding the same Bundle of title,
 * text, image and link, and the back icon gets its own listener.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.utils.Legend;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.utils.UmengUtil;
import com.umeng.socialize.media.UMImage;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;

import unnamed.ReportFinishClickListener;
import unnamed.QqShareClickListener;
import unnamed.QzoneShareClickListener;
import unnamed.WeixinShareClickListener;
import unnamed.WeixinCircleShareClickListener;
import unnamed.Logger;
import unnamed.ChartEntry;
import unnamed.ChartHighlight;
import unnamed.PieChartData;
import unnamed.PieEntrySet;

public class ResultOfReportActivity extends BackActionBarActivity {

    private static final String TAG = "ResultOfReportActivity *** ";

    //rid from R file
    private PieChart pieChart; //饼状图
    private ImageView backIcon; //返回键
    private ImageView scoreIcon1; //五分图标
    private ImageView scoreIcon2; //五分图标
    private ImageView scoreIcon3; //五分图标
    private ImageView scoreIcon4; //五分图标
    private ImageView scoreIcon5; //五分图标
    private TextView totalView; //总数字
    private TextView subjectView; //学科
    private TextView resultView; //鼓励话语
    private ImageView shareQqIcon;
    private ImageView shareQzoneIcon;
    private ImageView shareWeixinIcon;
    private ImageView shareCircleIcon;
    /**
     * Index 0 labels the capable slice and index 1 the incapable one, matching the entry indexes
     * and colour order in setChartData.
     */
    private String[] answerLabels = {"会","不会"}; //label

    //other declare needed
    private int total;  //总个数
    private int incapable;  //不会的个数
    private int capable; //会的个数
    private String subject; //学科
    private UmengUtil umengUtil;
    private UmengUtil.ShareContent shareContent;

    /**
     * All four listeners share one Bundle, so each share target gets the same title, text, image
     * and link.
     */
    private void setShareListeners(Bundle bundle){
        shareQqIcon.setOnClickListener(new QqShareClickListener(this,bundle));
        shareQzoneIcon.setOnClickListener(new QzoneShareClickListener(this,bundle));
        shareWeixinIcon.setOnClickListener(new WeixinShareClickListener(this, bundle));
        shareCircleIcon.setOnClickListener(new WeixinCircleShareClickListener(this,bundle));
    }

    /**
     * Each star waits index × 300 ms before its 1000 ms overshoot animation, so with five stars
     * the last starts at 1200 ms and settles at 2200 ms. The icon is made visible just before it
     * animates.
     */
    private void playScoreAnimation(View scoreIcon, int index){ //五分动画
        Animation scoreAnimation = AnimationUtils.loadAnimation(this,R.anim.score_icon_animation);
        scoreAnimation.setInterpolator(new OvershootInterpolator());
        scoreAnimation.setDuration(1000);
        scoreAnimation.setStartOffset(index*300);
        scoreIcon.setVisibility(View.VISIBLE);
        scoreIcon.startAnimation(scoreAnimation);
    }

    private void initBackButton(){
        backIcon =(ImageView)findViewById(R.id.back_icon);
        backIcon.setOnClickListener(new ReportFinishClickListener(this));
    }

    private void initChart(){
        pieChart.setHoleColorTransparent(true); //中间挖空
        pieChart.setDescription(""); //描述
        pieChart.setDrawYValues(false); //value值
        pieChart.setDrawXValues(false); //设置X轴绘制
        pieChart.setDrawCenterText(false); //中间文字
        pieChart.setDrawHoleEnabled(true); //中间空心
        pieChart.setUsePercentValues(false); //显示百分比
        pieChart.setRotationAngle(0); //旋转角度
        pieChart.setRotationEnabled(true);  //旋转
        pieChart.b(1500, 1500); //动画
        // setChartData also picks and animates the stars, so they start during chart setup.
        setChartData();
        Legend mLegend = pieChart.getLegend();  //设置标示
        mLegend.a(Legend.LegendPosition.RIGHT_OF_CHART_CENTER);  //设置标示显示方式, 设在图右方
        mLegend.a(getResources().getColor(R.color.text_grey_color));
        mLegend.b(7f);
        mLegend.c(5f);
    }

    private void setChartData(){
        ArrayList<ChartEntry> yVals1 = new ArrayList<>();
        ArrayList<String> xVals = new ArrayList<>();
        // Both slices are scaled by total, so their ratio stays capable:incapable; for example
        // capable 6, incapable 4, total 10 gives 60 and 40, drawn as 60% and 40%.
        yVals1.add(new ChartEntry(capable*total, 0));
        yVals1.add(new ChartEntry(incapable*total, 1));  //设置占比
        xVals.add(answerLabels[0% answerLabels.length]);
        xVals.add(answerLabels[1% answerLabels.length]); //x轴label
        if(capable == 0 || incapable ==0){
            pieChart.setDrawYValues(false); //value值;
        }
        PieEntrySet mDataSet = new PieEntrySet(yVals1, "");
        mDataSet.setSliceSpace(1f);
        ArrayList<Integer> colors = new ArrayList<>();
        // The first colour goes to the capable slice and the second to incapable, following entry
        // order.
        colors.add(getResources().getColor(R.color.theme_color));
        colors.add(getResources().getColor(R.color.shadow_color));
        mDataSet.setColors(colors);
        PieChartData mData = new PieChartData(xVals, mDataSet);
        pieChart.setData(mData);
        // undo all highlights
        pieChart.a((ChartHighlight) null);
        pieChart.invalidate();
        // Stars are chosen and animated each time chart data is set.
        showStars();
    }

    /**
     * Maps capable/total to a star count and sets resultView's text as a side effect. Each band
     * test is strictly greater than the exact binary value of the double literal. Example: 8 of 10
     * gives 0.8, which equals new BigDecimal(0.8), so it falls to the 0.6 band and earns 3 stars
     * with the percentage text; 9 of 10 earns 4. The 20–40% band keeps the starting count of 1,
     * the same as below 20%, and differs only in text.
     */
    private int computeStarCount(){
        int startCount = 1;
        // A total of 0 counts as 0%, which lands in the lowest band with one star.
        double estimatePercent = total == 0 ? 0 : (capable*1.0)/(total*1.0);
        Logger.warn(TAG, "reality percent is " + estimatePercent);
        BigDecimal percent = new BigDecimal(estimatePercent);
        if(percent.compareTo(new BigDecimal(1.0))==0) { //全对
            resultView.setText("好棒哦！"); //鼓励话语
            startCount = 5;
        }else if(percent.compareTo(new BigDecimal(0.8)) == 1){  //80%--100%
            resultView.setText("不错哦！"); //鼓励话语
            startCount = 4;
        }else if (percent.compareTo(new BigDecimal(0.6)) == 1){ //60%--80%
            resultView.setText(getPercentText()+"哦！继续努力！");
            startCount = 3;
        }else if(percent.compareTo(new BigDecimal(0.4)) == 1){ //40%--60%
            resultView.setText(getPercentText()+"哦！继续努力！");
            startCount = 2;
        }else if(percent.compareTo(new BigDecimal(0.2)) == 1){ //20%--40%
            resultView.setText(getPercentText()+"哦！继续努力！");
        }else{ //0%-20%
            resultView.setText("加油哦！");
        }
        return startCount;
    }

    private void showStars(){
        ArrayList<View> scoreIcons = new ArrayList<>();
        scoreIcons.add(scoreIcon1);
        scoreIcons.add(scoreIcon2);
        scoreIcons.add(scoreIcon3);
        scoreIcons.add(scoreIcon4);
        scoreIcons.add(scoreIcon5);
        int count = computeStarCount();
        // count is always between 1 and 5, so the loop never runs past the five icons.
        for(int i = 0; i < count; i++){
            playScoreAnimation(scoreIcons.get(i), i);
        }
    }

    /**
     * Uses the device locale's percent style with at least one decimal place, e.g. 0.75 becomes
     * 75.0% in an English locale. It is only reached from bands above 20%, where total is
     * non-zero.
     */
    private String getPercentText(){
        double percent = (capable*1.0)/(total*1.0);
        NumberFormat nFormat = NumberFormat.getPercentInstance();
        nFormat.setMinimumFractionDigits(1);
        return nFormat.format(percent);
    }

    private void initShareContent(){
        umengUtil = new UmengUtil(this, UmengUtil.SHARE_TYPE.SHARE);
        UMImage umImage = new UMImage(this, R.drawable.icon);
        String content = "我刚用学习宝错题本练习了"+total+"道我的错题，老师再也不用担心我的学习了。";
        shareContent = new UmengUtil.ShareContent("刷100新题，不如练10道错题！", umImage, content, "http://m.share-host.example/");
    }

    /**
     * Besides filling the share Bundle, this finds the four share icons, so it must run after the
     * layout is in place and before any share listener is set.
     */
    private void initShareBundle(){
        Bundle bundle = new Bundle();
        bundle.putString("shared_title", "刷100新题，不如练10道错题！");
        bundle.putString("shared_content","我刚用学习宝错题本练习了"+total+"道我的错题，老师再也不用担心我的学习了。");
        bundle.putInt("shared_image_ras",R.drawable.icon);
        bundle.putString("shared_url", "http://m.share-host.example/");
        bundle.putSerializable("shared_type", UmengUtil.SHARE_TYPE.SHARE);
        shareQqIcon =(ImageView)findViewById(R.id.share_qq_icon);
        shareQzoneIcon =(ImageView)findViewById(R.id.share_qzone_icon);
        shareWeixinIcon =(ImageView)findViewById(R.id.share_weixin_icon);
        shareCircleIcon =(ImageView)findViewById(R.id.share_circle_icon);
        setShareListeners(bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_result_of_report;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen hides the status bar while this page's window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hideActionBar();
        pieChart =(PieChart)findViewById(R.id.piechart);
        scoreIcon1 =(ImageView)findViewById(R.id.score_icon_1);
        scoreIcon2 =(ImageView)findViewById(R.id.score_icon_2);
        scoreIcon3 =(ImageView)findViewById(R.id.score_icon_3);
        scoreIcon4 =(ImageView)findViewById(R.id.score_icon_4);
        scoreIcon5 =(ImageView)findViewById(R.id.score_icon_5);
        totalView =(TextView)findViewById(R.id.total_num);
        subjectView =(TextView)findViewById(R.id.subject);
        resultView =(TextView)findViewById(R.id.report_result);
        pieChart=(PieChart)findViewById(R.id.piechart);

        // getExtras is used without a null check, so this screen has to be started with these
        // extras.
        Bundle bundle = getIntent().getExtras();
        total = bundle.getInt("TOTAL");
        incapable = bundle.getInt("INCAPABLE");
        capable = bundle.getInt("CAPABLE");
        subject = bundle.getString("SUBJECT");

        totalView.setText(total+"");
        subjectView.setText(subject+"练习");
        // initChart must follow the extras, since the chart slices, stars and text all come from
        // the counts.
        initChart();
        initShareBundle();
        initBackButton();
    }
}
