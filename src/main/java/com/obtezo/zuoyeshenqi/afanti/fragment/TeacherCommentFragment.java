/*
 * Shows one rating filter's page of a teacher's comments, fetching data through a runnable and
 * applying it when the handler delivers the reply. requestComments marks the fragment as loading
 * and hands a LoadCommentsRunnable to the connection manager. The runnable fetches JSON for the
 * current mode and posts it to the handler, which comes back through handleCommentMessage to
 * handleMessage. handleMessage checks the status, parseComments fills the shared comments list and
 * retitles the host's tabs with counts, and setupAdapter binds or refreshes the list. The runnable
 * calls mode.ordinal(), so setMode must run before the first request.
 */
package com.obtezo.zuoyeshenqi.afanti.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.TeacherCommentActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ConnectionManager;
import unnamed.AutoLoadMoreListener;
import unnamed.Logger;
import unnamed.RecordInfo;
import unnamed.StatusDecoder;
import unnamed.TeacherCommentHandler;
import unnamed.TeacherCommentItemClickListener;
import unnamed.TeacherCommentListAdapter;
import unnamed.TeacherCommentRefreshListener;

public class TeacherCommentFragment extends Fragment{
	private static final String TAG = "TeacherCommentFragment";
	/**
	 * Tags the reply message; the load type rides in arg1 so handleMessage knows whether to
	 * replace the list or append to it.
	 */
	private static final int MSG_LOAD_COMMENTS = 719;
	private static final int LOAD_TYPE_REFRESH = 1;
	private static final int LOAD_TYPE_MORE = 2;
	private Handler handler = new TeacherCommentHandler(this);
	private PullToRefreshListView listView;
	private TextView emptyText;
	/**
	 * The adapter wraps this same list instance, so appended items appear after
	 * notifyDataSetChanged without rebuilding the adapter.
	 */
	private ArrayList<RecordInfo> comments = new ArrayList<RecordInfo>();
	private TeacherCommentListAdapter adapter;
	private AutoLoadMoreListener loadMoreListener;
	/**
	 * Set true when a request is issued and cleared when any reply arrives.
	 */
	private boolean loading = false;
	private Mode mode;
    private TeacherCommentActivity activity;
    public enum Mode {ALL, GOOD, MIDDLE, BAD};

	// Accessors used by the handler and listener classes of this screen.
	public static void handleCommentMessage(TeacherCommentFragment fragment, Message message){
		// Cleared before handling, so a failed or empty reply also leaves the fragment free for
		// another request.
		fragment.loading = false;
		fragment.handleMessage(message);
	}

	public static void requestCommentsFor(TeacherCommentFragment fragment, boolean more){
		// true becomes LOAD_TYPE_MORE, which appends after the last comment; false becomes a full
		// refresh.
		fragment.requestComments(more ? LOAD_TYPE_MORE : LOAD_TYPE_REFRESH);
	}

	public static ArrayList<RecordInfo> getComments(TeacherCommentFragment fragment){
		return fragment.comments;
	}

	class LoadCommentsRunnable implements  Runnable{
		private int type, teacherId;
		public LoadCommentsRunnable(int type, int teacherId){
			this.type = type;
			this.teacherId = teacherId;
		}
		@Override
		public void run() {
			ConnectionManager apiClient = ConnectionManager.getInstance();
			// A cursor of 0 asks for the first page. For MORE the last loaded comment's time is
			// the cursor, so a last time of 1500 sends 1500.
			long lastCommentTime = 0;
			if(type == LOAD_TYPE_MORE){
				if(comments != null && comments.size() > 0){
					lastCommentTime = comments.get(comments.size() - 1).getTime();
				}
			}
			String result = apiClient.getTeacherCommentList(teacherId,
					mode.ordinal(), lastCommentTime);
			Message msg = new Message();
			msg.what = MSG_LOAD_COMMENTS;
			msg.arg1 = type;
			msg.obj = result;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Returns 0 when parsing throws, 1 when a load-more page is empty, and 2 when a page was read
	 * (possibly empty on refresh). A refresh clears the list first so the page replaces it.
	 */
	private int parseComments(String data, int loadType){
		if(comments == null){
			comments = new ArrayList<RecordInfo>();
		}
		if(loadType == LOAD_TYPE_REFRESH){
			comments.clear();
		}
		try{
			JSONArray jsonArray = new JSONArray(data);
            // Element 1 of the response array holds the count object and element 2 the array of
            // comments.
            String count_data = jsonArray.getString(1);
            JSONObject jsonObject = new JSONObject(count_data);
            // Each count retitles one tab: mid_num goes to tab 2, low_num to 3, all_num to 0 and
            // high_num to 1, the same order as the Mode ordinals. For example, mid_num 7 makes tab
            // 2's title end in "(7)".
            if (jsonObject.has("mid_num")) {
                String allNum = "" + jsonObject.getInt("mid_num");
                String AllTeacher = "中评(" + allNum + ")";
                activity.setPageTitle(2,AllTeacher);
            }
            if (jsonObject.has("low_num")) {
                String allNum = "" + jsonObject.getInt("low_num");
                String AllTeacher = "差评(" + allNum + ")";
                activity.setPageTitle(3,AllTeacher);
            }
            if (jsonObject.has("all_num")) {
                String allNum = "" + jsonObject.getInt("all_num");
                String AllTeacher = "全部" + "(" + allNum + ")";
                activity.setPageTitle(0,AllTeacher);
            }
            if (jsonObject.has("high_num")) {
                String allNum = "" + jsonObject.getInt("high_num");
                String AllTeacher = "好评" + "(" + allNum + ")";
                activity.setPageTitle(1,AllTeacher+"");
            }
            String resultJson = jsonArray.getString(2);
            jsonArray = new JSONArray(resultJson);
			int length = jsonArray.length();
			// An empty page skips resetLoading, leaving the load-more listener as it was.
			if(length > 0){
				loadMoreListener.resetLoading();
			}
			if(loadType == LOAD_TYPE_MORE && length <= 0){
				return 1;
			}
			// Keys map to RecordInfo fields as star→type, student_comment→name, image_url→extra,
			// photo_url→content, user_name→tag and comment_time→time. A missing key leaves that
			// field unset, and the time becomes the next load-more cursor.
			for(int i = 0;i < jsonArray.length(); i++){
				String comment = jsonArray.getString(i);
				jsonObject = new JSONObject(comment);
				RecordInfo info = new RecordInfo();
				if(jsonObject.has("star")){
					info.setType(jsonObject.getInt("star"));
				}
				if(jsonObject.has("student_comment")){
					info.setName(jsonObject.getString("student_comment"));
				}
				if(jsonObject.has("image_url")){
					info.setExtra(jsonObject.getString("image_url"));
				}
				if(jsonObject.has("photo_url")){
					info.setContent(jsonObject.getString("photo_url"));
				}
				if(jsonObject.has("user_name")){
					info.setTag(jsonObject.getString("user_name"));
				}
				if(jsonObject.has("comment_time")){
					info.setTime(jsonObject.getLong("comment_time"));
				}
				comments.add(info);
			}
		}catch (Exception e){
			// Any JSON error becomes 0, which handleMessage shows as the empty view.
			return 0;
		}
		return 2;
	}

	private void initViews(){
		setItemClickListener();
		setRefreshListener();
		initLoadMoreListener();
	}

	private void requestComments(int type){
		loading = true;
		// teacherId is read here and fixed in the runnable, while mode is read only when the
		// runnable runs.
		ConnectionManager.getInstance().execute2(new LoadCommentsRunnable(type, activity.teacherId));
	}

	/**
	 * 根据网络返回的结果设置页面展示
     */
	private void handleMessage(Message message){
		showEmptyView(false);
		String data = (String)message.obj;
		int type = message.arg1;
		int status = StatusDecoder.getStatusFromResponse(data, 0, "status");
		// Any status other than 0 shows the empty view and ends the refresh without touching
		// comments.
		if(status != 0){
			showEmptyView(true);
            activity.dismissProgress();
			listView.onRefreshComplete();
			return;
		}
		int result = parseComments(data, type);
		switch (result){
			case 1:
				Toast.makeText(activity, "没有更多评价了", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				// A successful refresh with no items still notifies an existing adapter so it
				// drops the cleared rows.
				if(comments.size() <= 0){
					if(adapter != null){
						adapter.notifyDataSetChanged();
					}
					showEmptyView(true);
                    activity.dismissProgress();
					listView.onRefreshComplete();
					return;
				}
				setupAdapter(type);
				break;
			case 0:
			default:
				showEmptyView(true);
                activity.dismissProgress();
				listView.onRefreshComplete();
				return;
		}
        // Both non-error cases reach here to hide the progress and end the pull-to-refresh
        // animation.
        activity.dismissProgress();
		listView.onRefreshComplete();
	}

	private void showEmptyView(boolean show){
		if(show){
			emptyText.setText("呵呵，还没有评论呢");
			emptyText.setVisibility(View.VISIBLE);
		}else{
			emptyText.setVisibility(View.GONE);
		}
	}

	private void setItemClickListener(){
		listView.setOnItemClickListener(new TeacherCommentItemClickListener(this));
	}

	private void setupAdapter(int type){
		Logger.debug(TAG, "settingAdapter, mode is " + mode);
		// Skips binding while detached; comments still holds the parsed data for a later bind.
		if(getActivity() == null){
			Logger.info(TAG, "settingAdapter, context is null");
			return;
		}
		// The first load and any refresh build a new adapter so the list resets; load-more only
		// notifies, because the adapter already wraps the grown list.
		if(adapter == null){
			adapter = new TeacherCommentListAdapter(comments, getActivity());
			listView.setAdapter(adapter);
		}else if(type == LOAD_TYPE_REFRESH) {
			adapter = new TeacherCommentListAdapter(comments, getActivity());
			listView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
		Logger.debug(TAG, "Adapter is " + adapter + " ListView is " + listView);
	}

	private void setRefreshListener(){
		listView.setOnRefreshListener(new TeacherCommentRefreshListener(this));
	}

	private void initLoadMoreListener(){
		loadMoreListener = new AutoLoadMoreListener(listView);
	}

	public void setMode(Mode mode){
		this.mode = mode;
	}

	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
        // The cast requires the host to be a TeacherCommentActivity, otherwise attaching throws
        // ClassCastException.
        this.activity = (TeacherCommentActivity)activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View root = inflater.inflate(R.layout.fragment_teacher_comment, container, false);
		emptyText = (TextView)root.findViewById(R.id.f_teacher_comment_empty_view);
		listView = (PullToRefreshListView)root.findViewById(R.id.f_teacher_comment_list_view);
		// BOTH lets the list be pulled from the top and from the bottom, and both gestures go to
		// the refresh listener.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		initViews();
		// When the view is recreated, an existing adapter is rebound instead of refetching; only a
		// fragment with no adapter yet requests data and shows progress.
		if(adapter != null){
			listView.setAdapter(adapter);
		}else{
			requestComments(LOAD_TYPE_REFRESH);
            if (activity != null)
                activity.showProgress("加载中..");
		}
		return root;
	}
}
