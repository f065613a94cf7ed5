/*
 * Builds a full-screen ListView in code, with no layout resource, and makes it the whole content
 * view. It then starts loading tutors: loadTutorList creates a Handler on the calling thread and a
 * TestTutorListLoader, and passes both, together with the activity, to a new TestTutorFetchThread,
 * which it starts.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;

import unnamed.TestTutorListLoader;
import unnamed.TestTutorFetchThread;

public class TestTutorListActivity extends Activity {
    public ListView tutorListView;
    public ArrayList<String> tutorList;
    public String title;

    public void loadTutorList() {
        // Created here, from onCreate on the main thread, so the Handler is bound to the main
        // looper.
        Handler handler = new Handler();
        TestTutorListLoader tutorListLoader = new TestTutorListLoader(TestTutorListActivity.this);
        TestTutorFetchThread fetchThread = new TestTutorFetchThread(TestTutorListActivity.this, handler, tutorListLoader);
        fetchThread.start();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tutorListView = new ListView(TestTutorListActivity.this);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
        tutorListView.setLayoutParams(lp);
        setContentView(tutorListView);
        loadTutorList();
    }
}
