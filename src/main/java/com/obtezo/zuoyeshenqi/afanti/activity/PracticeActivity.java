/*
 * Runs one review round over saved collections. onCreate loads the collections that match the
 * subject, status and time-range extras, and showCurrent renders the item at index current. Each
 * known or unknown tap goes through record, which builds a NoteItem, writes the grasp degree back
 * to the collection and advances current. After the last item, finishPractice saves a NoteGroup of
 * all results, calls ExerciseUploader.uploadRecords and opens the result report with the counts.
 * The fields current, answerShown and results only move forward, so the screen makes a single pass
 * over the list.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Collection;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti.basicclass.UploadableImage;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.io.File;
import java.util.ArrayList;

import unnamed.ExerciseRecordDao;
import unnamed.ExerciseUploader;
import unnamed.NoteGroup;
import unnamed.NoteItem;
import unnamed.PracticeImageAdapter;
import unnamed.ToastUtil2;

/**
 * 复习：按IntoReviewActivity选的科目、掌握情况和时间段，逐题出示收藏，看完答案后选"会"或"不会"。
 * 做完后把这次练习记下（每题的note_id和掌握程度），交给ExerciseUploader上传。
 */
public class PracticeActivity extends BackActionBarActivity {
    /**
     * Grasp degrees stored on each NoteItem and written to the collection's handle status;
     * finishPractice counts the items equal to GRASPED as known.
     */
    private static final int GRASPED = 1;
    private static final int NOT_GRASPED = 0;

    private ListView imageList;
    private TextView progressText;
    private TextView descriptionText;
    private Button answerButton;
    /**
     * Replaced in onCreate by the query result. The index current walks it from 0 to its size, and
     * equals the size once the round is over.
     */
    private ArrayList<Collection> collections = new ArrayList<>();
    /**
     * One NoteItem per answered collection, in answering order, handed to the NoteGroup when the
     * round ends.
     */
    private final ArrayList<NoteItem> results = new ArrayList<>();
    private int current = 0;
    /**
     * False shows the question side and true shows the answer and summary side; it is reset to
     * false whenever current advances.
     */
    private boolean answerShown = false;
    private String subject;
    /**
     * Taken right after the query; finishPractice measures the round's duration from it.
     */
    private long startTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_practice;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.area_c_practice_title));
        imageList = (ListView) findViewById(R.id.practice_images);
        progressText = (TextView) findViewById(R.id.practice_progress);
        descriptionText = (TextView) findViewById(R.id.practice_description);
        answerButton = (Button) findViewById(R.id.practice_answer);

        Bundle extras = getIntent().getExtras();
        // Without extras, subject stays null and status, begin and end fall back to "2", "0" and
        // "0", the same defaults used when a single key is missing.
        subject = extras == null ? null : extras.getString("SUBJECT");
        String status = extras == null ? "2" : extras.getString("COLLECTION_STATUS", "2");
        String beginTime = extras == null ? "0" : extras.getString("BEGIN_TIME", "0");
        String endTime = extras == null ? "0" : extras.getString("END_TIME", "0");
        collections = ExerciseRecordDao.getInstance(this, "video_storage", UserInfo.getInstance().userID)
                .findPracticeCollections(subject, status, beginTime, endTime);
        startTime = System.currentTimeMillis();
        // An empty result would make showCurrent's get(0) throw, so the screen closes before
        // showing anything.
        if (collections.isEmpty()) {
            ToastUtil2.showShort("没有找到符合条件的题目");
            finish();
            return;
        }
        showCurrent();
    }

    /**
     * Appends one display source per image of the part: the local client file if it still exists
     * on disk, else its URL. Images with neither are skipped, and a null part or null image list
     * adds nothing.
     */
    private static void addImages(ArrayList<String> paths, Collection.Part part) {
        if (part == null || part.getImages() == null) {
            return;
        }
        for (UploadableImage image : part.getImages()) {
            String local = image.getClientImageName();
            if (!TextUtils.isEmpty(local) && new File(local).exists()) {
                paths.add(local);
            } else if (!TextUtils.isEmpty(image.getUrl())) {
                paths.add(image.getUrl());
            }
        }
    }

    /**
     * A null part or null description yields "", so the joined answer text never contains "null".
     */
    private static String describe(Collection.Part part) {
        return part == null || part.getDescription() == null ? "" : part.getDescription();
    }

    /**
     * The question side of the current note, or its answer side once the answer is shown.
     */
    private void showCurrent() {
        Collection collection = collections.get(current);
        // Progress is 1-based: with 5 collections and current 0 this reads "1/5".
        progressText.setText((current + 1) + "/" + collections.size());
        ArrayList<String> paths = new ArrayList<>();
        String text;
        if (!answerShown) {
            Question question = collection.getQuestion();
            if (question != null) {
                // A question prefers its local image file if that file exists, then its photo URL;
                // a collection without a question falls back to its post's photo.
                if (!TextUtils.isEmpty(question.getImagePath()) && new File(question.getImagePath()).exists()) {
                    paths.add(question.getImagePath());
                } else if (!TextUtils.isEmpty(question.getPhotoUrl())) {
                    paths.add(question.getPhotoUrl());
                }
            } else if (collection.getPost() != null && !TextUtils.isEmpty(collection.getPost().getPhotoUrl())) {
                paths.add(collection.getPost().getPhotoUrl());
            }
            addImages(paths, collection.getQuestionPart());
            text = describe(collection.getQuestionPart());
        } else {
            addImages(paths, collection.getAnswerPart());
            addImages(paths, collection.getSummaryPart());
            // Answer and summary are joined with a newline; the trim below drops that newline when
            // either side is empty, and gives "" when both are.
            text = describe(collection.getAnswerPart()) + "\n" + describe(collection.getSummaryPart());
        }
        descriptionText.setText(text.trim());
        imageList.setAdapter(new PracticeImageAdapter(this, paths.toArray(new String[paths.size()])));
        // The label names the side that a flip switches to.
        answerButton.setText(answerShown ? R.string.area_c_practice_question : R.string.area_c_practice_answer);
    }

    /**
     * 看答案：自己的笔记翻到答案和总结；收藏的题和求助打开它们的答案页。
     */
    public void answerClick(View view) {
        Collection collection = collections.get(current);
        // Saved questions and posts open their own answer page, so only plain notes flip between
        // sides here.
        if (collection.getQuestion() != null || collection.getPost() != null) {
            Intent intent = new Intent(this, QuestionDetailActivity.class);
            if (collection.getPost() != null) {
                intent.putExtra("POST", collection.getPost());
            } else {
                intent.putExtra("QUESTION", collection.getQuestion());
            }
            intent.putExtra(CameraActivity.FROM_WHERE_KEY, 18);
            startActivity(intent);
        } else {
            answerShown = !answerShown;
            showCurrent();
        }
    }

    public void knownClick(View view) {
        record(GRASPED);
    }

    public void unknownClick(View view) {
        record(NOT_GRASPED);
    }

    private void record(int graspDegree) {
        // Ignores taps after the last item, when current already equals the size.
        if (current >= collections.size()) {
            return;
        }
        Collection collection = collections.get(current);
        NoteItem item = new NoteItem(collection, UserInfo.getInstance());
        item.setGraspDegree(graspDegree);
        // The sort order is the 0-based position in this round, so the saved items keep the order
        // in which they were shown.
        item.setSortOrder(current);
        item.setCreateTime(System.currentTimeMillis());
        item.setUpdateTime(item.getCreateTime());
        results.add(item);
        // The grasp degree also becomes the collection's handle status and is stored at once, so
        // it is kept even if the round is left before the end.
        collection.setHandleStatus(graspDegree);
        ExerciseRecordDao.getInstance(this, "video_storage", UserInfo.getInstance().userID).updateCollection(collection);

        // Advances before deciding: after the last of 3 items, current becomes 3 and the round
        // finishes instead of showing another item.
        current++;
        answerShown = false;
        if (current < collections.size()) {
            showCurrent();
        } else {
            finishPractice();
        }
    }

    /**
     * Stores the round as one record; the uploader sends every record not yet uploaded.
     */
    private void finishPractice() {
        long endTime = System.currentTimeMillis();
        NoteGroup group = new NoteGroup();
        group.setTitle(subject);
        // The title carries the subject (null when none was given) and the content carries the
        // user's grade.
        group.setContent(UserInfo.getInstance().getGrade());
        group.setStartTime(startTime);
        group.setEndTime(endTime);
        // Duration in milliseconds, from the query in onCreate to now.
        group.setDuration(endTime - startTime);
        group.setUpdateTime(endTime);
        group.setItems(results);
        ExerciseRecordDao.getInstance(this, "video_storage", UserInfo.getInstance().userID).saveExerciseRecord(group);
        ExerciseUploader.getInstance().uploadRecords();

        // Counts the known items; the rest are reported as not known. With 10 results and 7
        // grasped, the report gets TOTAL 10, CAPABLE 7 and INCAPABLE 3.
        int grasped = 0;
        for (NoteItem item : results) {
            if (item.getGraspDegree() == GRASPED) {
                grasped++;
            }
        }
        startActivity(new Intent(this, ResultOfReportActivity.class).putExtra("TOTAL", results.size())
                .putExtra("CAPABLE", grasped).putExtra("INCAPABLE", results.size() - grasped).putExtra("SUBJECT", subject));
        finish();
    }
}
