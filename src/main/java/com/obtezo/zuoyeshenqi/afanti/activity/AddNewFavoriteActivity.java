/*
 * Builds or edits a favorite entry made of three groups: question, answer and summary. Each group
 * holds up to three images and a description. Picking an image returns with request 10. The image
 * is downsized, saved as a JPEG at imagePath and passed to ProcessPictrueMultiPartActivity, whose
 * result adds paths to the groups through addImages. Confirming runs validateInput and
 * fillCollection, then FavoriteUploadTask, which reports to FavoriteSubmitCallback. Across
 * recreation, the collection (with the group contents copied in), imagePath and filterShown are
 * kept in the saved bundle.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Collection;
import com.obtezo.zuoyeshenqi.afanti.basicclass.UploadableImage;
import com.obtezo.zuoyeshenqi.afanti.utils.Code;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnalyticsUtils;
import unnamed.BitmapUtil;
import unnamed.ConnectionManager;
import unnamed.FavoriteExpandableAdapter;
import unnamed.FavoriteExpandableAdapter2;
import unnamed.FavoriteUploadTask;
import unnamed.GradeClickListener4;
import unnamed.GradePickerDialog;
import unnamed.GradeSelectListener;
import unnamed.Logger;
import unnamed.PrefsManager;

public class AddNewFavoriteActivity extends BackActionBarActivity implements FavoriteExpandableAdapter.ItemListener
{
    private static String TAG = "AddNewFavoriteActivity";
    /**
     * Outer index 0, 1 and 2 is the question, answer and summary group; canAdd refuses new images
     * once a group holds three.
     */
    private ArrayList<ArrayList<UploadableImage>> images;
    private ArrayList<String> descriptions;
    /**
     * Evaluates to 196, which keeps it apart from request code 10 used for picked images.
     */
    private static int REQUEST_PROCESS_PICTURE = 192 + 4;
    private ExpandableListView listView;
    private Context context;
    private FavoriteExpandableAdapter adapter;
    private String imagePath = null;
    /**
     * Set by canAdd and read when a picked image comes back, so the image is meant for the last
     * group that asked to add one.
     */
    private int currentIndex;
    private Collection collection;
    private ProgressDialog progressDialog;
    private SubmitCallback submitListener;
    private GradePickerDialog gradePicker;
    private TextView gradeView;
    /**
     * True when an existing collection was passed in to be edited, which changes how the screen is
     * filled and what happens after a successful submit.
     */
    private boolean fromShow = false;
    /**
     * Records that the grade picker was already shown automatically; it is saved and restored so
     * the picker does not pop up again after recreation.
     */
    private boolean filterShown;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_add_new_favorite_express;
    }

    /**
     * Marks only the chosen group; for example index 1 gives {-1, 1, -1}, and an index outside
     * 0..2 gives all -1.
     */
    private int[] createIdArray(int index)
    {
        int[] id = new int[]{-1, -1, -1};
        if (index >= 0 && index < 3) {
            id[index] = index;
        }

        return id;
    }

    @Override
    public void onChildClicked(int groupPosition, int childPosition)
    {
        // A bad group or child index throws, which is only logged, and the list is left as it was.
        try {
            images.get(groupPosition).remove(childPosition);
            adapter.notifyDataSetChanged();
        }
        catch (Exception e) {
            Logger.debug("MyNewFavoriteActivity", "error, e");
        }
    }

    @Override
    public boolean canAdd(int groupIndex)
    {
        // The group is recorded even when the method then returns false.
        currentIndex = groupIndex;
        boolean result = true;
        switch (currentIndex) {
            case 0:
                AnalyticsUtils.trackEventByResId(R.string.favorite_CF_question, this);
                break;
            case 1:
                AnalyticsUtils.trackEventByResId(R.string.favorite_CF_answer, this);
                break;
            case 2:
                AnalyticsUtils.trackEventByResId(R.string.favorite_CF_summary, this);
                break;
        }

        // At three or more images the add is refused and the group's own hint from
        // images_too_many_tips is shown, so that array needs at least three entries.
        if (images.get(currentIndex).size() >= 3) {
            result = false;
            String tip = "照片太多啦";
            String[] hints = getResources().getStringArray(R.array.images_too_many_tips);
            switch (currentIndex) {
                case 0:
                case 1:
                case 2:
                    tip = hints[currentIndex];
                    break;
            }
            Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
        }


        return result;
    }

    @Override
    public void onLoadStart()
    {
        Logger.debug("AddNewFavoriteActivity", "确认添加。。。。");
        AnalyticsUtils.trackEventByResId(R.string.favorite_CF_confirmAdd, this);
        // Submits only after validation; fillCollection must run first so the collection holds the
        // current images and descriptions.
        if (validateInput()) {
            fillCollection();
            new FavoriteUploadTask(images, descriptions, collection, progressDialog,
                    submitListener).execute();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug(TAG, "onActivityResult: requestCode " + requestCode + " resultCode " + resultCode + " data " + data);
        if (resultCode == RESULT_OK) {
            // Request 10 needs imagePath set beforehand; the picked image is loaded at most 1000
            // by 1000 and written as a JPEG to that path before the processor is started.
            if (requestCode == 10) {
                if (imagePath != null) {

                    try {
                        Uri selectedImage = data.getData();
                        Bitmap bitmap = BitmapUtil.loadSized(selectedImage.toString(), 1000, 1000);
                        if (bitmap != null && !bitmap.isRecycled()) {
                            BitmapUtil.saveJpeg(bitmap, imagePath);
                            bitmap.recycle();
                        }
                        // CAN tells the processor which groups still have room, from
                        // getGroupsWithRoom.
                        startActivityForResult(new Intent(context, ProcessPictrueMultiPartActivity.class)
                                .putExtra("PATH", imagePath).putExtra("ID", createIdArray(currentIndex))
                                .putExtra("CAN", getGroupsWithRoom()), REQUEST_PROCESS_PICTURE);
                    }
                    catch (Exception e) {
                        Logger.verbose(TAG, "processing bitmap from album");
                    }
                }
            }
            else if (requestCode == REQUEST_PROCESS_PICTURE) {
                // The three arrays are read by group index 0..2 in addImages, where an empty path
                // means that group got no image.
                String[] temppath = data.getStringArrayExtra("COMPRESSED_PATH");
                int[] widths = data.getIntArrayExtra("WIDTHS");
                int[] heights = data.getIntArrayExtra("HEIGHTS");
                Logger.debug(TAG, "retuen's path:" + temppath);
                addImages(temppath, widths, heights);
            }
        }
    }

    /**
     * Appends one image for each group whose path is not empty; for example {"", "/a.jpg", ""}
     * adds a single image to the answer group. No limit of three is checked here.
     */
    private void addImages(final String[] path, int[] widths, int[] heights)
    {
        for (int i = 0; i < 3; i++) {
            if (!path[i].equals("")) {
                UploadableImage image = new UploadableImage();
                image.setClientImageName(path[i]);
                image.setImageWidth(widths[i]);
                image.setImageHeight(heights[i]);
                images.get(i).add(image);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setTitle("添加收藏");
        setRightText("添加");

        context = this;
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("正在提交");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCanceledOnTouchOutside(false);

        fromShow = getIntent().getBooleanExtra("FROMSHOW", false);
        // Saved state comes first, then the intent's collection when editing, otherwise a new
        // empty collection.
        if (savedInstanceState != null) {
            collection = savedInstanceState.getParcelable("COLLECTION");
        }
        else {
            if (fromShow) {
                collection = getIntent().getParcelableExtra("COLLECTION");
            }
            else {
                collection = new Collection();
            }
        }

        // bindViewsAndAdapter must run before setUpGradePicker, because setUpGradePicker writes to
        // gradeView.
        submitListener = new FavoriteSubmitCallback();
        // bindViewsAndAdapter must run before setUpGradePicker, because setUpGradePicker writes to
        // gradeView.
        bindViewsAndAdapter();
        setUpGradePicker();
    }

    private void setUpGradePicker()
    {
        gradePicker = new GradePickerDialog(this);
        gradePicker.setCancelable(false);
        gradePicker.setOnPickListener(new GradeSelectListener(this));
        // When editing, the picker and the label start from the collection's existing grade and
        // subject.
        if (fromShow && collection != null) {
            gradePicker.setSelectedGrade(collection.getGrade());
            gradePicker.setSelectedSubject(collection.getSubject());
            gradeView.setText(collection.getGrade() + " " + collection.getSubject());
        }
    }

    private void bindViewsAndAdapter()
    {
        gradeView = (TextView) findViewById(R.id.favorite_grade);
        listView = (ExpandableListView) findViewById(R.id.expandableListView);
        listView.setItemsCanFocus(true);
        gradeView.setOnClickListener(new GradeClickListener4(this));

        // Lists are rebuilt from the collection when editing, or when a question part exists,
        // which is the case after onSaveInstanceState has copied the groups in. Otherwise three
        // empty groups with empty descriptions are created.
        if (collection != null && (fromShow || collection.getQuestionPart() != null)) {
            images = Collection.getImagesFromCollection(collection);
            descriptions = Collection.getDescriptionFromCollection(collection);
        }
        else {
            images = new ArrayList<>();
            descriptions = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                images.add(new ArrayList<UploadableImage>());
                descriptions.add("");
            }
        }

        adapter = new FavoriteExpandableAdapter2(this, this, this, images, descriptions);
        listView.setAdapter(adapter);

        // Every group is expanded, so all three sections are visible at once.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        imagePath = savedInstanceState.getString("POST_IMAGE_PATH");
        filterShown = savedInstanceState.getBoolean("hasShowFilterView");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("POST_IMAGE_PATH", imagePath);
        // The current groups are copied into the collection's parts before it is parceled, so
        // recreation rebuilds the same images and descriptions.
        if (collection != null) {
            collection.setQuestionPart(partWith(collection.getQuestionPart(), 0));
            collection.setAnswerPart(partWith(collection.getAnswerPart(), 1));
            collection.setSummaryPart(partWith(collection.getSummaryPart(), 2));
        }
        outState.putParcelable("COLLECTION", collection);
        outState.putBoolean("hasShowFilterView", filterShown);
    }

    /**
     * Reuses the existing part or creates one, then replaces its images with an array of group
     * index's images and sets that group's description.
     */
    private Collection.Part partWith(Collection.Part part, int index)
    {
        if (part == null) {
            part = new Collection.Part();
        }
        part.setImages(images.get(index).toArray(new UploadableImage[images.get(index).size()]));
        part.setDescription(descriptions.get(index));
        return part;
    }

    private boolean validateInput()
    {
        boolean canSubmit = true;
        // Grade and subject are required. After that, the question group and then the answer group
        // each need an image or non-blank text; the summary is optional. Only the first failing
        // check shows a toast.
        if (collection.getGrade() == null || collection.getSubject() == null) {
            Toast.makeText(context, "请选择年级学科", Toast.LENGTH_SHORT).show();
            canSubmit = false;
        }
        else {
            if (images.get(0).size() == 0 && descriptions.get(0).trim().equals("")) {
                Toast.makeText(context, "请添加题目照片或文字", Toast.LENGTH_SHORT).show();
                canSubmit = false;
            }
            else if (images.get(1).size() == 0 && descriptions.get(1).trim().equals("")) {
                canSubmit = false;
                Toast.makeText(context, "请添加答案照片或文字", Toast.LENGTH_SHORT).show();
            }
        }
        return canSubmit;
    }

    private void fillCollection()
    {
        collection.setQuestionPart(partWith(collection.getQuestionPart(), 0));
        collection.setAnswerPart(partWith(collection.getAnswerPart(), 1));
        collection.setSummaryPart(partWith(collection.getSummaryPart(), 2));
        long current = System.currentTimeMillis();
        collection.setUser(UserInfo.getInstance());
        collection.setSource(1);
        // An existing positive creation time is kept; update and edit times are set to now, and
        // the local version goes up by one on every submit, for example 2 to 3.
        collection.setCreateTime(collection.getCreateTime() > 0? collection.getCreateTime():current);
        collection.setUpdateTime(current);
        collection.setEditTime(current);
        collection.setStatus(0);
        collection.setLocalVersion(collection.getLocalVersion() + 1);
    }

    private boolean[] getGroupsWithRoom()
    {
        // For example, group sizes {3, 1, 0} give {false, true, true}.
        boolean[] can = new boolean[3];
        for (int i = 0; i < 3; i++) {
            can[i] = images.get(i).size() < 3;
        }
        return can;
    }

    /**
     * These static accessors and setters expose private fields to code outside this class.
     */
    public static GradePickerDialog getGradePicker(AddNewFavoriteActivity activity)
    {
        return activity.gradePicker;
    }

    public static TextView getGradeView(AddNewFavoriteActivity activity)
    {
        return activity.gradeView;
    }

    public static String setImagePath(AddNewFavoriteActivity activity, String imagePath)
    {
        activity.imagePath = imagePath;
        return imagePath;
    }

    public static boolean setFilterShown(AddNewFavoriteActivity activity, boolean filterShown)
    {
        activity.filterShown = filterShown;
        return filterShown;
    }

    /**
     * Joins the URLs with '#' and drops the trailing separator: URLs a and b give "a#b", and an
     * empty list gives "".
     */
    public static String joinImageUrls(List<UploadableImage> values)
    {
        StringBuilder buffer = new StringBuilder();
        for (UploadableImage value : values) {
            buffer.append(value.getUrl()).append('#');
        }
        if (buffer.length() > 0) {
            buffer.deleteCharAt(buffer.length() - 1);
        }
        return buffer.toString();
    }

    public static Collection getCollection(AddNewFavoriteActivity activity)
    {
        return activity.collection;
    }

    public interface SubmitCallback
    {
        void onSubmitSuccess(Collection collection);

        void onSubmitFailed();
    }

    class FavoriteSubmitCallback implements SubmitCallback
    {
        @Override
        public void onSubmitSuccess(Collection collection)
        {
            Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
            AnalyticsUtils.trackEventByResId(R.string.favorite_CF_finishCreation, AddNewFavoriteActivity.this);
            // When editing, the updated collection goes back to the caller as the result;
            // otherwise the show screen opens with it. This screen finishes in both cases.
            if (fromShow) {
                Intent data = new Intent();
                data.putExtra("COLLECTION", collection);
                AddNewFavoriteActivity.this.setResult(RESULT_OK, data);
                finish();
            }
            else {
                Intent i = new Intent(context, ShowNewFavoriteActivity.class);
                i.putExtra("COLLECTION", collection);
                startActivity(i);
                finish();
            }
        }

        @Override
        public void onSubmitFailed()
        {
            Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onStop()
    {
        // Dismisses the progress dialog, if it is showing, before the activity stops.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Shows the grade picker the first time the window gains focus while no subject is
            // chosen; setting filterShown stops it from reappearing on later focus changes.
            if (!filterShown && (collection == null || collection.getSubject() == null)) {
                Logger.debug(TAG, "tvaddGrade suspected");
                gradePicker.show(gradeView);
                filterShown = true;
            }
        }
    }

    /**
     * Runs the upload off the calling thread; the server response is only logged.
     */
    class UploadThread extends Thread
    {
        String installId;
        String sourceTag;
        String fileName;
        String imageUrl;
        String appSecret;
        String signatureA;
        String signatureB;
        String signatureC;

        public UploadThread(String installId, String sourceTag, String fileName, String imageUrl, String appSecret, String signatureA, String signatureB, String signatureC)
        {
            this.installId = installId;
            this.sourceTag = sourceTag;
            this.fileName = fileName;
            this.imageUrl = imageUrl;
            this.appSecret = appSecret;
            this.signatureA = signatureA;
            this.signatureB = signatureB;
            this.signatureC = signatureC;
        }

        @Override
        public void run()
        {
            String res = ConnectionManager.getInstance().uploadImageWithDecode(fileName, imageUrl, installId, appSecret, sourceTag, signatureA, signatureB, signatureC);
            Logger.debug("TEST", "res: " + res);
        }
    }

    private void uploadQuestionImage()
    {
        // The three values are computed from the same timestamp, install id and secret, and each
        // later call also takes the earlier results.
        Code code = new Code();
        String installId = PrefsManager.getInstance().getString("INSTALL_ID", null);
        String appSecret = getResources().getString(R.string.app_secret);
        long time = System.currentTimeMillis();
        String signatureA = code.getA(time, installId, "a", appSecret);
        String signatureB = code.getB(time, installId, "a", appSecret, signatureA);
        String signatureC = code.getC(time, installId, "a", appSecret, signatureA, signatureB);
        // Uses the first question image, so group 0 must hold at least one image; the file name is
        // the part after the last '/'.
        String imageUrl = images.get(0).get(0).getClientImageName();
        String fileName = imageUrl.substring(imageUrl.lastIndexOf('/') + 1);
        UploadThread thread = new UploadThread(installId, "a", fileName, imageUrl, appSecret, signatureA, signatureB, signatureC);
        thread.start();
        Logger.debug("AddNewFavoriteActivity", "descriptions:" + descriptions.get(0) + ", " + descriptions.get(1) + ", " + descriptions.get(2));
    }

}
