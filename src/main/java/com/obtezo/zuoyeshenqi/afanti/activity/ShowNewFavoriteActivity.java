/*
 * Shows one saved collection passed in the intent. A header shows the current user's avatar and
 * name with the collection's grade, subject and time. Below it, an expandable list driven by
 * FavoriteGroupAdapter opens with every group expanded. The adapter reads the collection through a
 * CollectionWrapper, so after an edit in AddNewFavoriteActivity the returned collection is put
 * into the wrapper and the adapter refreshed. onLoadStart opens a delete confirmation.
 * DeleteCollectionTask sends the delete request; on success it marks the collection deleted,
 * removes it from local storage and returns its id with RESULT_OK.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Collection;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti.view.VView;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ShowFavoriteBackClickListener;
import unnamed.ShowFavoriteClickListener;
import unnamed.ShowFavoriteGroupClickListener;
import unnamed.ShowFavoriteConfirmListener;
import unnamed.ShowFavoriteCancelListener;
import unnamed.FavoriteGroupAdapter;
import unnamed.ConnectionManager;
import unnamed.StatusDecoder;
import unnamed.ExerciseRecordDao;
import unnamed.AvatarLoader;
import unnamed.Logger;
import unnamed.ToastUtil2;

public class ShowNewFavoriteActivity extends BackActionBarActivity {

    public static String EXTRA_COLLECTION = "COLLECTION";
    /**
     * 编辑收藏的请求码
     */
    private static final int REQUEST_EDIT_COLLECTION = 0x6800;
    private ExpandableListView listView;
    private TextView titleView;                                              //标题
    private ImageView backButton;                                                   //返回
    private ImageView editButton;                                                   //编辑
    private TextView nameView;                                                      //姓名
    private VView avatarView;                                                       //头像
    private TextView gradeSubjectView;                                              //年级/学科
    private TextView timeView;                                                      //收藏时间
    private FavoriteGroupAdapter adapter;
    private Collection collection;
    /**
     * Shared holder read by the adapter; replacing its collection is how edits reach the list
     * without a new adapter.
     */
    private Collection.CollectionWrapper collectionRef;
    private Context context;

    private void setUpCollectionList() {

        LayoutInflater inflater = LayoutInflater.from(context);
        // The header is added before setAdapter, which older ListView versions require.
        View header = inflater.inflate(R.layout.header_show_favorite, null);

        listView = (ExpandableListView) findViewById(R.id.favorite_listview);
        listView.addHeaderView(header);                                             //添加header

        avatarView = (VView) header.findViewById(R.id.favorite_author_avatar);
        nameView = (TextView) header.findViewById(R.id.favorite_author_name);
        gradeSubjectView = (TextView) header.findViewById(R.id.favorite_author_grade_subject);
        timeView = (TextView) header.findViewById(R.id.favorite_date_tv);
        // The avatar and name come from the signed-in user's UserInfo, not from the collection.
        AvatarLoader.loadAvatar(avatarView, UserInfo.getInstance().iconURL, UserInfo.getInstance().getCertify());
        nameView.setText(UserInfo.getInstance().getUserName());
        gradeSubjectView.setText(collection.getGrade() + " " + collection.getSubject());
        timeView.setText(collection.getDisplayTime());

        adapter = new FavoriteGroupAdapter(context, collectionRef);
        listView.setAdapter(adapter);
        // Expands every group up front so all content is visible without tapping.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
        listView.setOnGroupClickListener(new ShowFavoriteGroupClickListener(this));
    }

    /**
     * 导航条
     *
     * @param title
     */
    private void setupTitleBar(String title) {
        // The action bar is hidden and the layout's own title row with back and edit buttons is
        // used instead.
        hideActionBar();
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(title);
        backButton = (ImageView) findViewById(R.id.favorite_show_finish);
        backButton.setOnClickListener(new ShowFavoriteBackClickListener(this));
        editButton = (ImageView) findViewById(R.id.favorite_show_edit);
        editButton.setOnClickListener(new ShowFavoriteClickListener(this));
        View view = findViewById(R.id.status_bar_hold);
        setStatusBarHoldView(view);
    }

    private void showDeleteConfirmDialog() {
        //删除收藏
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.favorite_delete_collection);
        // The confirm listener is on the positive button and the cancel listener on the negative.
        builder.setPositiveButton(R.string.nav_iterm_positive_button, new ShowFavoriteConfirmListener(this));
        builder.setNegativeButton(R.string.nav_iterm_natural_button, new ShowFavoriteCancelListener(this));
        builder.create().show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_title;
    }

    /**
     * 确认删除这个收藏
     */
    @Override
    public void onLoadStart() {
        showDeleteConfirmDialog();
    }

    /**
     * 返回
     *
     * @param view
     */
    public void backClick(View view) {
        finish();
    }

    /**
     * 编辑收藏
     */
    public void startEditCollection() {
        Logger.debug("ShowNewFavorite", "编辑");
        Intent intent = new Intent(context, AddNewFavoriteActivity.class);
        // FROMSHOW marks the edit as opened from this screen; the result returns under
        // REQUEST_EDIT_COLLECTION.
        intent.putExtra("COLLECTION", collection);
        intent.putExtra("FROMSHOW", true);
        startActivityForResult(intent, REQUEST_EDIT_COLLECTION);
    }

    /**
     * 编辑收藏后重新加载数据
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for the edit request is handled; any other result keeps the current
        // collection.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_EDIT_COLLECTION) {
                collection = (Collection) data.getExtras().get("COLLECTION");
                // Both the field and the wrapper are updated so the adapter sees the edit; only
                // the grade and subject header is redrawn, not the time.
                collectionRef.collection = collection;
                gradeSubjectView.setText(collection.getGrade() + " " + collection.getSubject());
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTitleBar("收藏");
        // Must be set before setUpCollectionList, which inflates and builds the adapter with it.
        context = this;
        // The intent must carry EXTRA_COLLECTION, since setUpCollectionList reads from the
        // collection at once.
        collection = (Collection) getIntent().getExtras().get(EXTRA_COLLECTION);
        collectionRef = new Collection.CollectionWrapper();
        collectionRef.collection = collection;
        setUpCollectionList();
    }

    public class DeleteCollectionTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            // Runs the delete request off the main thread using the current collection field.
            return ConnectionManager.getInstance().collectQuestionOrPost(null, null, collection, 1);
        }

        @Override
        protected void onPostExecute(String rtn) {
            // A non-zero first status shows a failure toast; the reply is then parsed as a JSON
            // array whose element 1 is a JSON object string.
            if (StatusDecoder.getFirstStatus(rtn) != 0) {
                ToastUtil2.showShort("删除失败");
            }
            try {
                JSONArray arr = new JSONArray(rtn);
                JSONObject object = new JSONObject(arr.getString(1));
                // Only status 1 counts as success; for example a second element with status 1
                // passes. Parse errors are only logged.
                if (object.getInt("status") == 1) {
                    ToastUtil2.showShort("删除成功");

                    // On success the collection is marked deleted and removed from the local store
                    // for this user. Its id goes back to the caller so that screen can drop it.
                    collection.setDeleteStatus(1);
                    ExerciseRecordDao.getInstance(context, "video_storage", UserInfo.getInstance().userID).removeCollection(collection);
                    Intent res = new Intent();
                    res.putExtra("COLLECTION_ID", collection.getCollectionId());
                    setResult(RESULT_OK, res);
                    finish();
                } else {
                    ToastUtil2.showShort("删除失败");
                }
            } catch (Exception e) {
                Logger.verbose("ShowNewFavoriteActivity", "delete collection error: " + e);
            }
        }
    }
}
