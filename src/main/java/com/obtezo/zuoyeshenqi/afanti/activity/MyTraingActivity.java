/*
 * Shows the user's tutoring records in a pull-to-refresh list. Every resume and every press of the
 * refresh button resets pageIndex to 0 and calls loadTrainingItems. That method starts
 * TrainingDataLoadThread with a Handler made on the calling thread and a TrainingListUpdater,
 * which is how results get back to this activity. The public fields exist so those helper classes
 * can read and fill the list, adapter and empty layout.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.basicclass.WhiteBoardExtraData;

import java.util.List;

import unnamed.ActivityRouter;
import unnamed.QuestionAdapter;
import unnamed.TrainingDataLoadThread;
import unnamed.TrainingListUpdater;
import unnamed.TrainingRefreshListener;
import unnamed.TutorRecord;

public class MyTraingActivity extends BackActionBarActivity implements View.OnClickListener {
    final String tag = "MyTraingActivity";
    public PullToRefreshListView pullList;
    public ListView listView;
    public Context context;
    public ImageButton refreshButton;
    public RelativeLayout emptyLayout;
    Button startWhiteboardButton;

    public List<TutorRecord> trainingItems;
    public int pageIndex;
    public String query;
    public QuestionAdapter adapter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_fudao_record;
    }

    private void initViews() {
        pullList = (PullToRefreshListView) findViewById(R.id.record_list);
        // Mode.BOTH turns on both pull directions, so TrainingRefreshListener can handle
        // refreshing at the top as well as loading at the bottom.
        pullList.setMode(PullToRefreshBase.Mode.BOTH);
        listView = pullList.getRefreshableView();
        emptyLayout = (RelativeLayout) findViewById(R.id.loadingLayoutTutor);
        startWhiteboardButton = (Button) findViewById(R.id.start_fudao);
        refreshButton = (ImageButton) findViewById(R.id.refresh_record);
        startWhiteboardButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
    }

    private void setupRefreshListener() {
        pullList.setOnRefreshListener(new TrainingRefreshListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.my_fudao_record_title));
        context = this;
        initViews();
        setupRefreshListener();
    }


    public void loadTrainingItems() {
        showProgress(getResources().getString(R.string.loading));
        // The Handler attaches to the thread that calls this method, so the method must be called
        // on the main thread for the updater to touch views.
        Handler handler = new Handler();
        TrainingListUpdater updater = new TrainingListUpdater(this);
        TrainingDataLoadThread thread = new TrainingDataLoadThread(this, handler, updater);
        thread.start();
    }

    @Override
    public void onResume() {
        // pageIndex is reset before loading, so each return to the screen starts again from the
        // first page.
        this.pageIndex = 0;
        loadTrainingItems();
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.start_fudao:
                // Opens MainActivity on the tab that ActivityRouter gives for 30, passing this
                // default whiteboard data under "wbExtraData".
                final WhiteBoardExtraData data = new WhiteBoardExtraData(-1L, -1L, 1, "");
                Bundle bundle = new Bundle();
                bundle.putParcelable("wbExtraData", data);
                Intent i = new Intent(this, MainActivity.class)
                        .putExtra("TARGET_TAB", ActivityRouter.getTabTitle(30));
                i.putExtras(bundle);
                // FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing MainActivity in
                // the task instead of stacking a new copy on top.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                break;
            case R.id.refresh_record:
                this.pageIndex = 0;
                // loadTrainingItems shows the same progress message again, so the message is set
                // twice on this path.
                showProgress(getResources().getString(R.string.loading));
                loadTrainingItems();
                break;
        }
    }
}
