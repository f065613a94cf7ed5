/*
 * Shows a pull-to-refresh list of question posts whose content and endpoint depend on a type read
 * from the fragment arguments. requestPosts picks the request for that type, and FormRequest2
 * requests go through NetworkManager. Their listeners either handle the reply at once or pass it
 * through the Handler. handleResult and handleResponse parse the reply into the shared posts list:
 * a refresh replaces it, a load-more appends to it, and the adapter is built on the first success
 * and only notified after that. The square type also fetches floating items and refreshes every
 * five minutes. Static accessors at the end expose private state to helper classes.
 */
package com.obtezo.zuoyeshenqi.afanti.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.BackActionBarActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.SubmitQuestionActivity;
import com.obtezo.zuoyeshenqi.afanti.adapter.QuestionSquareListAdapter;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti.utils.FlyingInfo;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti.view.QuestionSquareFilterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FormRequest2;
import unnamed.FlyingInfoCallback;
import unnamed.FlyingInfoErrorListener;
import unnamed.FlyingInfoResponseListener;
import unnamed.PostsHandler;
import unnamed.PostsResponseListener;
import unnamed.PullRefreshListener2;
import unnamed.PullRefreshStarter;
import unnamed.QuestionSquareErrorListener;
import unnamed.QuestionSquareFilterClickListener;
import unnamed.QuestionSquareLoader;
import unnamed.QuestionSquareRefreshRunnable;
import unnamed.QuestionSquareRefreshTask;
import unnamed.QuestionSquareRetryClickListener;
import unnamed.MyReplyClickListener;
import unnamed.StatusDecoder;
import unnamed.NetworkManager;
import unnamed.Logger;

/**
 * Implements the scroll listener so the list can start a load-more once its last row comes into
 * view; it is registered only after the first successful reply.
 */
public class QuestionSquareFragment extends TabHostBaseFragment implements AbsListView.OnScrollListener {
	/**
	 * Only TYPE_SQUARE starts auto refresh and gets the extra adapter rows; TYPE_SPAM and
	 * TYPE_MONEY_TALKS hide the filter header.
	 */
	public static final int TYPE_HOT = 100;
	public static final int TYPE_SQUARE = 101;
	public static final int TYPE_SPAM = 102;
	public static final int TYPE_MONEY_TALKS = 103;
	public static final int TYPE_ANSWERED = 104;

	private static final String TAG = "QuestionSquareFragment";

	/**
	 * MODE_REFRESH and MODE_LOAD_MORE are sent as the "type" parameter. MODE_ALL and MODE_DISTRICT
	 * are a separate "post_district" value, even though they reuse the numbers 1 and 2.
	 */
	private static final int MODE_REFRESH = 1;
	private static final int MODE_LOAD_MORE = 2;
	private static final int REQUEST_CROP = 196;
	private static final int MODE_ALL = 1;
	private static final int MODE_DISTRICT = 2;

	/**
	 * What MSG_LOAD_SUCCESS carries in obj is the raw reply, or null on error. MSG_REFRESH_FAILED
	 * carries the request mode in arg1.
	 */
	private static final int MSG_LOAD_SUCCESS = 1322;
	private static final int MSG_REFRESH_FAILED = 1814;
	private static final String POSTS_URL = ObtezoUtils.DEFAULT_HOST + "/image_search/get_posts/";

	private LinearLayout headerLayout;
	private LinearLayout filterLayout;

	// 筛选条
	private TextView filterText;
	private ImageView filterArrow;

	private TextView postButton;

	private PullToRefreshListView listView;

	// 无内容时按钮
	private ImageButton emptyButton;

	// 随机飘窗
	private ArrayList<FlyingInfo> flyingInfos;

	private QuestionSquareListAdapter adapter;

	/**
	 * "全部" means no filter. buildParams turns it into "所有年级" or "所有学科", and handleResult joins
	 * grade and subject to form the header title.
	 */
	public String grade = "全部";
	public String subject = "全部";

	// 数据源
	private ArrayList<Post> posts;
	private ArrayList<Post> spamPosts;

	// 与服务器实时更新通讯辅助组件
	private Timer autoRefreshTimer;
	private Runnable autoRefreshRunnable;
	private Handler handler = new PostsHandler(this);

	/**
	 * Holds a reply only while RequestResponseListener runs handleResult synchronously;
	 * parseCurrentPosts reads it from here.
	 */
	private String responseText;
	private boolean scrollListenerSet;
	private boolean loading;
	private int currentType;
	/**
	 * Keeps the mode of the last money-talks request, because handleResponse receives only the
	 * reply string and reads the mode from here.
	 */
	private int loadMode = 0;
	/**
	 * Volatile so a read from another thread, such as the Timer's background thread, sees the
	 * latest value written by the lifecycle methods.
	 */
	private volatile boolean resumed;
    private BackActionBarActivity activity;

	/**
	 * Blocks scroll-triggered load-more. onScroll sets it when it starts one, a non-empty parsed
	 * page clears it, and parsePosts sets it on an empty page.
	 */
	private boolean noMoreData = false;
	private boolean filterChanged = false;

	public interface Callback {
		void onReload();
	}

	@Override
	protected void initViews(View view) {
		headerLayout = (LinearLayout) view.findViewById(R.id.question_square_header);
		filterLayout = (LinearLayout) view.findViewById(R.id.lay_menu_head);
		headerLayout.setVisibility(View.VISIBLE);
        // Relies on onAttach having stored the activity, which the fragment lifecycle runs before
        // onCreateView.
        activity.setStatusBarHoldView(view.findViewById(R.id.view_holder));
		filterText = (TextView) view.findViewById(R.id.tv_maintitle);
		filterArrow = (ImageView) view.findViewById(R.id.iv_menu_dropmenu);
		postButton = (TextView) view.findViewById(R.id.btn_edit);
		listView = (PullToRefreshListView) view.findViewById(R.id.lv_main_articlelist);
		emptyButton = (ImageButton) view.findViewById(R.id.btn_empty_content);

		if (currentType == TYPE_SPAM || currentType == TYPE_MONEY_TALKS) {
			headerLayout.setVisibility(View.GONE);
		}

		// BOTH allows a pull from the top, which refreshes, and a pull from the bottom, which
		// loads more.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullRefreshListener2(this));

		startAutoRefresh();
		// 延迟发起首次加载
		handler.postDelayed(new QuestionSquareLoader(this), 200);
	}


	/**
	 * Runs only for the square type and sets up two periodic paths: a Handler post after 60 * 1000
	 * * 5 = 300000 ms, and a Timer task that starts at once and repeats every 300000 ms.
	 */
	private void startAutoRefresh() {
		if (currentType == TYPE_SQUARE) {
			resumed = true;
			if (autoRefreshRunnable == null) {
				autoRefreshRunnable = new QuestionSquareRefreshRunnable(this);
			}
			handler.postDelayed(autoRefreshRunnable, 60 * 1000 * 5);

			// Cancelling before replacing keeps a repeated call from leaving two timers running.
			if (autoRefreshTimer != null) {
				// A cancelled Timer cannot take new tasks, so a fresh one is created below.
				autoRefreshTimer.cancel();
			}
			autoRefreshTimer = new Timer();
			autoRefreshTimer.schedule(new QuestionSquareRefreshTask(this), 0, 60 * 1000 * 5);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The argument bundle survives fragment recreation, unlike the field newInstance sets
		// directly. Without arguments the type falls back to the square.
		currentType = getArguments() == null ? TYPE_SQUARE : getArguments().getInt("CURRENT_TYPE");
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_square_question;
	}

	/**
	 * If parsing yields nothing and no earlier items exist, the footer is shown with a callback.
	 * Otherwise the items go to the adapter and the footer is hidden.
	 */
	public void onFlyingInfo(String response) {
		if (adapter != null) {
			parseFlyingInfo(response);
			if (flyingInfos == null || flyingInfos.isEmpty()) {
				adapter.setFooterVisible(true);
				adapter.setListener(new FlyingInfoCallback(this));
			} else {
				adapter.setFlyingInfos(flyingInfos);
				adapter.setFooterVisible(false);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void initListeners() {
		filterLayout.setOnClickListener(new QuestionSquareFilterClickListener(this));
		emptyButton.setOnClickListener(new QuestionSquareRetryClickListener(this));
		postButton.setOnClickListener(new MyReplyClickListener(this));
	}

	/**
	 * Expects {"status":0,"data":[...]}. flyingInfos is replaced only by a non-empty array, so an
	 * empty or failed reply keeps the items from before.
	 */
	public void parseFlyingInfo(String response) {
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				int status = jsonObject.getInt("status");
				if (0 == status) {
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					if (jsonArray != null && jsonArray.length() > 0) {
						flyingInfos = new ArrayList<FlyingInfo>();
						for (int i = 0; i < jsonArray.length(); i++) {
							FlyingInfo temp = new FlyingInfo(jsonArray.getJSONObject(i));
							flyingInfos.add(temp);
						}
					}
				}
			} catch (JSONException e) {
				Logger.verbose(TAG, "Process flying info " + e);
			}
		}
	}

	/**
	 * A district request made while the type is not spam is the spam list for the square, and it
	 * is passed to the Handler as MSG_LOAD_SUCCESS. All other replies are processed here on the
	 * spot.
	 */
	class RequestResponseListener implements Response.Listener<String> {
		private int mode;
		private int district;

		public RequestResponseListener(int mode, int district) {
			this.mode = mode;
			this.district = district;
		}

		@Override
		public void onResponse(String response) {
			if (district == MODE_DISTRICT && currentType != TYPE_SPAM) {
				Message msg = new Message();
				msg.what = MSG_LOAD_SUCCESS;
				msg.obj = response;
				handler.sendMessage(msg);
			} else {
				// Order matters: parseCurrentPosts reads responseText, so it must be set before
				// handleResult and is cleared afterwards so no stale reply lingers.
				responseText = response;
				handleResult(mode);
				loading = false;
				responseText = null;
			}
		}
	}

	class RequestErrorListener implements Response.ErrorListener {
		private int mode;
		private int district;

		public RequestErrorListener(int mode, int district) {
			this.mode = mode;
			this.district = district;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			dismissProgress();
			String url = POSTS_URL + district;
			NetworkManager.getInstance().getCachedResponse(url);
			Message msg = new Message();
			// Mirrors the success split: a district request sends MSG_LOAD_SUCCESS with null obj,
			// while any other request reports failure with its mode.
			if (district == MODE_DISTRICT && currentType != TYPE_SPAM) {
				msg.what = MSG_LOAD_SUCCESS;
				msg.obj = null;
			} else {
				responseText = null;
				msg.what = MSG_REFRESH_FAILED;
				msg.arg1 = mode;
			}
			handler.sendMessage(msg);
		}
	}


	/**
	 * A non-zero status only stops the refresh animation. Status 0 refreshes or extends posts,
	 * creates or notifies the adapter, and then stops the animation.
	 */
	private void handleResult(int mode) {
		boolean empty = updateEmptyView(responseText);
		if (!empty) {
			int status = StatusDecoder.getStatusFromResponse(responseText, 0, "status");
			Logger.debug(TAG, "processResult: status is " + status + " type " + mode);
			if (status != 0) {
				listView.onRefreshComplete();
			} else {
				if (!scrollListenerSet) {
					listView.setOnScrollListener(this);
					scrollListenerSet = true;
				}
				if (mode == MODE_REFRESH) {
					posts = parseCurrentPosts();
					if (adapter == null) {
						adapter = new QuestionSquareListAdapter(posts, activity, currentType);
						setupAdapter();
					} else {
						adapter.setPosts(posts);
						adapter.notifyDataSetChanged();
					}
					if (filterText != null) {
						String filterTitle = grade + subject;
						// If both grade and subject are "全部", the joined text "全部全部" becomes "全部".
						// Grade "初一" with subject "全部" shows "初一全部".
						if (filterTitle.equals("全部全部")) {
							filterTitle = "全部";
						}
						filterText.setText(filterTitle);
					} else {
						Logger.verbose(TAG, "processResult, error: filterMenu is null");
					}
				} else if (mode == MODE_LOAD_MORE) {
					// With no earlier list there is nothing to append to, so the parsed page is
					// dropped.
					if (posts != null) {
						posts.addAll(parseCurrentPosts());
						Logger.debug(TAG, "Square question array size " + posts.size());
					}

					if (adapter == null) {
						adapter = new QuestionSquareListAdapter(posts, activity, currentType);
						setupAdapter();
					} else {
						adapter.notifyDataSetChanged();
					}
				}
				listView.onRefreshComplete();
			}
		}
	}

	private ArrayList<Post> parseCurrentPosts() {
		return parseSearchPosts(responseText);
	}

	/**
	 * Answered posts or money talks related requests
	 */
	private void requestAnsweredPosts(long lastPostId) {
		Logger.debug(TAG, "Last post id " + lastPostId);
		FormRequest2 request = new FormRequest2.Builder()
				.setUrl(ObtezoUtils.DEFAULT_HOST + "/post/get_answered_posts/")
				.addParam("last_post_id", String.valueOf(lastPostId))
				.addCommonParams()
				.setListener(new PostsResponseListener(this))
				.setErrorListener(new QuestionSquareErrorListener(this))
				.build();
		NetworkManager.getInstance().addRequest(request);
	}

	private void requestFlyingInfo() {
		FormRequest2 request = new FormRequest2.Builder()
				.setUrl(ObtezoUtils.DEFAULT_HOST + "/post/get_flying_info/")
				.addCommonParams()
				.addParam("resolution", String.valueOf(ObtezoUtils.getResolution()))
				.setListener(new FlyingInfoResponseListener(this))
				.setErrorListener(new FlyingInfoErrorListener(this))
				.build();
		NetworkManager.getInstance().addRequest(request);
	}

	/**
	 * Sets loading before dispatching. Example: TYPE_HOT requests with district MODE_ALL, which
	 * becomes post_district=1, and a refresh also fetches floating items.
	 */
	private void requestPosts(int mode) {
		loading = true;

		if (currentType == TYPE_SPAM) {
			requestPostsWithDistrict(mode, MODE_DISTRICT);
		} else if (currentType == TYPE_MONEY_TALKS) {
			long lastPostId = 0;
			if (mode == MODE_LOAD_MORE && posts != null && posts.size() > 0) {
				lastPostId = posts.get(posts.size() - 1).getPostId();
			}
			// Stored for handleResponse, which the money-talks listener calls without a mode.
			loadMode = mode;
			requestAnsweredPosts(lastPostId);
		} else if (currentType == TYPE_SQUARE || currentType == TYPE_HOT) {
			requestPostsWithDistrict(mode, MODE_ALL);
			if (mode == MODE_REFRESH) {
				requestFlyingInfo(); // 题目广场的随机飘窗
			}
		}
	}

	private void requestPostsWithDistrict(int mode, int district) {
		Map<String, String> params = buildParams(mode, district);
		FormRequest2 request = new FormRequest2.Builder()
				.setUrl(POSTS_URL)
				.addParams(params)
				.addCommonParams()
				.setListener(new RequestResponseListener(mode, district))
				.setErrorListener(new RequestErrorListener(mode, district))
				.build();
		// The tag and the cache key are the URL plus the parameter values in HashMap order, so
		// identical parameters give an identical tag, and QuestionSquareLoader finds the cached page.
		String url = POSTS_URL + params.values().toString();
		request.setTag(url + "");
		// The request URL is replaced by the same string: POSTS_URL followed by the values in
		// collection form, such as "[a, b]".
		request.setUrl(url);
		NetworkManager.getInstance().addRequest(request);
	}

	/**
	 * Example: a square refresh with grade "全部" and subject "数学" gives type=1, grade=所有年级,
	 * subject=数学 and post_district=1. A square district request forces type 1 and both "all"
	 * filters. The spam type keeps its mode, so its load-more adds oldest_post_id.
	 */
	private Map<String, String> buildParams(int mode, int district) {
		String thirdPartPushId = UserInfo.getInstance().getPushId();
		if (thirdPartPushId == null) {
			thirdPartPushId = "12345";
		}
		long oldestPostId = 0;
		if (posts != null && posts.size() > 0 ) {
			oldestPostId = posts.get(posts.size() - 1).getPostId();
		}
		String currentGrade = grade.equals("全部") ? "所有年级" : grade;
		String currentSubject = subject.equals("全部") ? "所有学科" : subject;

		int requestType = mode;

		// The spam list for the square is always fetched fresh and unfiltered, whatever mode or
		// filter is active.
		if (district == MODE_DISTRICT) {
			if (currentType != TYPE_SPAM) {
				requestType = MODE_REFRESH;
			}
			currentGrade = "所有年级";
			currentSubject = "所有学科";
		}

		// Overrides whatever district the caller passed, including calls through loadPosts.
		if (currentType == TYPE_SPAM) {
			district = MODE_DISTRICT;
		}

		Map<String, String> params = new HashMap<>();
		params.put("third_part_push_id", thirdPartPushId);
		params.put("type", String.valueOf(requestType));

		if (currentGrade != null) {
			params.put("grade", String.valueOf(currentGrade));
		}
		if (currentSubject != null) {
			params.put("subject", String.valueOf(currentSubject));
		}

		// Only load-more pages send a cursor, taken from the last post currently held, or 0 if
		// none.
		if (requestType == MODE_LOAD_MORE) {
			params.put("oldest_post_id", String.valueOf(oldestPostId));
		}

		// A district of 0 leaves post_district out entirely.
		if (district != 0) {
			params.put("post_district", String.valueOf(district));
		}
		return params;
	}

	/**
	 * 解析题目列表
	 *
	 * @param response 服务器返回的JSON字符串
	 * @return 题目列表
	 */
	private ArrayList<Post> parseSearchPosts(String response) {
		ArrayList<Post> posts = new ArrayList<Post>();
		try {
			JSONArray resultArray = new JSONArray(response);
			String postsArryaStr = resultArray.getString(1);
			JSONArray postsArray = new JSONArray(postsArryaStr);
			int length = postsArray.length();
			if (length > 0) {
				noMoreData = false;
			}
			for (int index = 0; index < length; index++) {
				String postStr = postsArray.getString(index);
				JSONObject objectJson = new JSONObject(postStr);
				Post question = new Post(objectJson);
				posts.add(question);
			}
		} catch (Exception e) {
			Logger.verbose(TAG, "getQuestionsFromResult: " + e.toString());
		}
		return posts;
	}

	/**
	 * 解析answered posts or money talks相关, 解析返回的JSON List
	 *
	 * @param response JSON String for answered posts or money talks
	 * @return 存有所有answered posts或者money talks的ArrayList，数组为空时返回null
	 */
	private ArrayList<Post> parsePosts(String response) {
		ArrayList<Post> posts = new ArrayList<Post>();
		try {
			JSONObject resultJson = new JSONObject(response);
			String postsArryaStr = resultJson.getString("data");
			Logger.debug(TAG, "question Array string " + postsArryaStr);

			JSONArray postsArray = new JSONArray(postsArryaStr);
			int length = postsArray.length();
			if (length > 0) {
				noMoreData = false;
				for (int index = 0; index < length; index++) {
					postsArray.getString(index);
					JSONObject jsonObject = postsArray.getJSONObject(index);
					Post question = new Post(jsonObject);
					posts.add(question);
				}
			} else {
				posts = null;
				noMoreData = true;
			}
		} catch (Exception e) {
			Logger.verbose(TAG, "getMoneyTalksPostsFromResult: " + e.toString());
		}
		return posts;
	}

	/**
	 * Update empty view
	 *
	 * @param response response string
	 * @return true if we need show empty view, otherwise return false
	 */
	private boolean updateEmptyView(String response) {
		boolean empty = false;
		if (TextUtils.isEmpty(response) && posts != null && posts.isEmpty()) {
			emptyButton.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			empty = true;
		} else {
			listView.setVisibility(View.VISIBLE);
			emptyButton.setVisibility(View.GONE);
		}
		return empty;
	}

	/**
	 * The status starts at -1, so a reply that cannot be parsed is treated as a failure and only
	 * ends the refresh.
	 */
	private void handleResponse(String response) {
		boolean empty = updateEmptyView(response);
		if (!empty) {

			int status = -1;
			try {
				JSONObject jsonObject = new JSONObject(response);
				status = jsonObject.getInt("status");
			} catch (Exception e) {
				Logger.verbose(TAG, "Process talks error " + e);
			}

			if (status != 0) {
				listView.onRefreshComplete();
			} else {
				if (!scrollListenerSet) {
					listView.setOnScrollListener(this);
					scrollListenerSet = true;
				}
				if (loadMode == MODE_REFRESH) {
					posts = parsePosts(response);
					// An empty refresh page leaves posts null and returns without touching the
					// adapter.
					if (posts == null) {
						listView.onRefreshComplete();
						return;
					}

					if (adapter == null) {
						adapter = new QuestionSquareListAdapter(posts, activity, currentType);
						setupAdapter();
					} else {
						adapter.setPosts(posts);
						adapter.notifyDataSetChanged();
					}
				}
				// A separate if rather than else-if, but loadMode holds a single value, so at most
				// one branch runs.
				if (loadMode == MODE_LOAD_MORE) {
					if (posts != null) {
						ArrayList<Post> newPosts = parsePosts(response);
						if (newPosts == null) {
							listView.onRefreshComplete();
							return;
						}
						posts.addAll(newPosts);
					}

					if (adapter == null) {
						adapter = new QuestionSquareListAdapter(posts, activity, currentType);
						setupAdapter();
					} else {
						adapter.notifyDataSetChanged();
					}
				}
				listView.onRefreshComplete();
			}
		}
	}

	/**
	 * Stores the chosen filter, flags the adapter and starts a refresh from the top.
	 */
	public class FilterListener implements QuestionSquareFilterView.OnFilterSelectedListener {

		@Override
		public void onFilterSelected(String grade, String subject) {
			QuestionSquareFragment.this.grade = grade;
			QuestionSquareFragment.this.subject = subject;
			filterChanged = true;
			if (adapter != null) {
				adapter.setFiltered(filterChanged);
			}
			PullRefreshStarter.setRefreshing(listView, PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	@Override
	public void onTabRefresh() {
		Logger.debug(TAG, "onClickTabToRefresh");
		// Only the RESET state starts a refresh, so tapping the tab during a load does not start a
		// second one.
		if (listView != null && listView.getState() == PullToRefreshBase.State.RESET) {
			PullRefreshStarter.setRefreshing(listView, PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only this request code is handled: a cropped image path opens SubmitQuestionActivity
		// with that path.
		if (requestCode == REQUEST_CROP) {
			if (data != null && data.hasExtra("COMPRESSED_PATH")) {
				String compressedPath = data.getStringExtra("COMPRESSED_PATH");
				Logger.debug(TAG, "croped path " + compressedPath);
				Intent intent = new Intent(activity, SubmitQuestionActivity.class);
				intent.putExtra("POST_TARGET", 2).putExtra("IMAGE_PATH", compressedPath);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
        // The cast throws if the host activity is not a BackActionBarActivity.
        this.activity = (BackActionBarActivity) activity;
	}

	/**
	 * 滚到底自动加载
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Fires when the last visible row reaches the end, for example 8 + 5 >= 13 rows. Setting
		// noMoreData right away stops later scroll callbacks from firing again before a page
		// arrives.
		if (firstVisibleItem + visibleItemCount >= totalItemCount && !noMoreData) {
			PullRefreshStarter.setRefreshing(listView, PullToRefreshBase.Mode.PULL_FROM_END);
			noMoreData = true;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only the Timer is stopped here; the Handler runnable is not removed.
		if (autoRefreshTimer != null) {
			autoRefreshTimer.cancel();
			autoRefreshTimer = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Cleared here so shouldAutoRefresh reports false while the fragment is paused.
		resumed = false;
		if (adapter != null) {
			adapter.pauseAnimations();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
		if (adapter != null) {
			adapter.resumeAnimations();
		}
	}

	/**
	 * The square gets fake first and last rows, the spam list and any floating items, while other
	 * types have special rows turned off. Animations start only if the fragment is resumed.
	 */
	private void setupAdapter() {
		if (listView == null || adapter == null) {
			Logger.verbose(TAG, "setAdapter() error: listview or adapter is null");
		}
		if (currentType == TYPE_SQUARE) {
			adapter.setFirstFakeEnabled(true);
			if (spamPosts != null) {
				adapter.setSpams(spamPosts);
			}
			adapter.setLastFakeEnabled(true);
			if(flyingInfos != null){
				adapter.setFlyingInfos(flyingInfos);
				adapter.setFooterVisible(false);
			}
		} else {
			adapter.setSpecialEnabled(false);
		}
		listView.setAdapter(adapter);
		if (resumed) {
			adapter.resumeAnimations();
		}
	}


	/**
	 * Square and spam add a suffix to the class name; every other type uses the bare name.
	 */
	@Override
	public String getPageName() {
		String currentPageName = null;
		switch (getCurrentType()) {
			case TYPE_SQUARE:
				currentPageName = getClass().getSimpleName() + "_SQUARE";
				break;
			case TYPE_SPAM:
				currentPageName = getClass().getSimpleName() + "_SPAM";
				break;
			default:
				currentPageName = getClass().getSimpleName();
				break;
		}
		return currentPageName;
	}

	public int getCurrentType() {
		return currentType;
	}

	public static QuestionSquareFragment newInstance(int type) {
		QuestionSquareFragment fragment = new QuestionSquareFragment();
		fragment.currentType = type;
		Bundle args = new Bundle();
		args.putInt("CURRENT_TYPE", type);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Applies only when the received post is marked solved. Every entry with the same id in the
	 * list is marked solved, and the adapter is notified for each match.
	 */
	public void onSolutionReceived(Intent data) {
		Logger.debug(TAG, "~~~~~~~~~~~~~~~~~~~~~~~~receive POST solution~~~~~~~~~~~~~~~~~~");
		if (posts != null) {
			Post question = data.getParcelableExtra("POST");
			if (question != null) {
				long id = question.getPostId();
				Logger.debug(TAG, "postId is " + id);
				if (question.getPostStatus().getSolveStatus() == 1) {
					for (Post temp : posts) {
						if (temp.getPostId() == id) {
							temp.setResolveStatus(1);
							temp.getPostStatus().markThisQuestionAsSolved();
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
						}
					}
				}
			}
		}
	}

	// Accessors for the helper classes in the unnamed package.

	public static Handler getHandler(QuestionSquareFragment fragment) {
		return fragment.handler;
	}

	public static BackActionBarActivity getParentActivity(QuestionSquareFragment fragment) {
		return fragment.activity;
	}

	public static boolean shouldAutoRefresh(QuestionSquareFragment fragment) {
		return fragment.resumed;
	}

	/**
	 * Bypasses requestPosts, so loading is not set and no floating items are fetched.
	 */
	public static void loadPosts(QuestionSquareFragment fragment, int mode, int district) {
		fragment.requestPostsWithDistrict(mode, district);
	}

	public static void requestPosts(QuestionSquareFragment fragment, int mode) {
		fragment.requestPosts(mode);
	}

	public static void requestFlyingInfo(QuestionSquareFragment fragment) {
		fragment.requestFlyingInfo();
	}

	public static void handleResponse(QuestionSquareFragment fragment, String response) {
		fragment.handleResponse(response);
	}

	public static boolean isLoading(QuestionSquareFragment fragment) {
		return fragment.loading;
	}

	public static void setLoading(QuestionSquareFragment fragment, boolean loading) {
		fragment.loading = loading;
	}

	public static void setNoMoreData(QuestionSquareFragment fragment, boolean noMoreData) {
		fragment.noMoreData = noMoreData;
	}

	public static PullToRefreshListView getRefreshListView(QuestionSquareFragment fragment) {
		return fragment.listView;
	}

	public static ImageButton getErrorLayout(QuestionSquareFragment fragment) {
		return fragment.emptyButton;
	}

	public static ArrayList<Post> getPostList(QuestionSquareFragment fragment) {
		return fragment.posts;
	}

	public static void setPosts(QuestionSquareFragment fragment, ArrayList<Post> posts) {
		fragment.posts = posts;
	}

	public static void setSpamPosts(QuestionSquareFragment fragment, ArrayList<Post> spamPosts) {
		fragment.spamPosts = spamPosts;
	}

	public static QuestionSquareListAdapter getAdapter(QuestionSquareFragment fragment) {
		return fragment.adapter;
	}

	public static void setAdapter(QuestionSquareFragment fragment, QuestionSquareListAdapter adapter) {
		fragment.adapter = adapter;
	}

	public static void refreshAdapter(QuestionSquareFragment fragment) {
		fragment.setupAdapter();
	}

	public static ArrayList<Post> parsePosts(QuestionSquareFragment fragment, String response) {
		return fragment.parsePosts(response);
	}

	public static ArrayList<Post> parseSearchPosts(QuestionSquareFragment fragment, String response) {
		return fragment.parseSearchPosts(response);
	}

	public static Map<String, String> buildParams(QuestionSquareFragment fragment, int mode, int district) {
		return fragment.buildParams(mode, district);
	}

}
