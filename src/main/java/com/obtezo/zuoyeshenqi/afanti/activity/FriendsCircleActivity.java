/*
 * Shows a paged list of posts for the friends circle on top of RefreshableBaseActivity. fetchData
 * requests square questions with fixed all-grades and all-subjects filters. For load-more it
 * passes the id of the last post held as a cursor. onDataReceived parses the returned pageData
 * into Post objects. Action type 1 replaces the list and its adapter, and action type 2 appends to
 * the list. Login is required, and onLoadStart opens the friends screen.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.adapter.QuestionSquareListAdapter;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ConnectionManager;
import unnamed.Logger;

public class FriendsCircleActivity extends RefreshableBaseActivity {
    private static final String TAG = "FriendsCircleActivity";

    /**
     * Null until the first successful refresh. isListEmpty treats null and empty alike.
     */
    protected ArrayList<Post> _questions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.friends_circle_title));
        setRightText("我的好友");
    }

    @Override
    public boolean isListEmpty() {
        return _questions == null || _questions.size() <= 0;
    }

    @Override
    protected String fetchData(int actionType) {
        long last = 0;
        // Only load-more (action 2) with posts already held sends a cursor. For example, if the
        // last post has id 812, then last = 812. A refresh or an empty list sends 0.
        if (actionType == 2 && _questions != null && _questions.size() > 0) {
            last = _questions.get(_questions.size() - 1).getPostId();
        }
        SharedPreferences preferences = getSharedPreferences(getResources().getString(R.string.sp_name),
                Context.MODE_PRIVATE);
        // With no stored token, the request is sent with the fallback "12345".
        String token = preferences.getString(getResources().getString(R.string.token),
                "12345");
        return ConnectionManager.getInstance().getSquareQuestions(token, actionType, "所有年级",
                "所有学科", 0, last, 0, 0, 1, 0);
    }

    @Override
    protected void onDataReceived(int actionType) {
        if (actionType == 1) {
            _questions = parsePostsFromResult();

            // Each refresh builds a new adapter around the newly parsed list instead of reusing
            // the old one.
            adapter = new QuestionSquareListAdapter(_questions, this);
            refreshListView.setAdapter(adapter);

            updateViewState();
        } else if (actionType == 2) {
            if (_questions != null) {
                _questions.addAll(parsePostsFromResult());
            }

            if (adapter == null) {
                adapter = new QuestionSquareListAdapter(_questions, this);
                refreshListView.setAdapter(adapter);

                updateViewState();
            } else {
                // The existing adapter only needs redrawing after the append.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected boolean requireLogin() {
        return true;
    }

    @Override
    public void onLoadStart() {
        startActivity(new Intent(this, ViewFriendsActivity.class));
    }

    private ArrayList<Post> parsePostsFromResult() {
        ArrayList<Post> questions = new ArrayList<>();
        try {
            // pageData is a JSON array whose element 1 is a string that itself holds a JSON array.
            // Each item of that inner array is a string encoding one post object.
            JSONArray array = new JSONArray(pageData);
            String se = array.getString(1);
            JSONArray squareArray = new JSONArray(se);
            int num = squareArray.length();
            // The load-more listener is reset only when posts arrived. An empty page leaves its state as
            // it is.
            if (num > 0) {
                Logger.verbose(TAG, "RESET");
                loadMoreListener.resetLoading();
            }

            for (int i = 0; i < num; i++) {
                String message3 = squareArray.getString(i);
                JSONObject question = new JSONObject(message3);
                questions.add(new Post(question));
            }
        } catch (Exception e) {
            Logger.verbose(TAG, "getQuestionsFromResult: " + e.toString());
        }

        return questions;
    }
}
