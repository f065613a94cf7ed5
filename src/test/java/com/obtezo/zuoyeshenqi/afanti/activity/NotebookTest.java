/*
 * Drives the notebook screens end to end under Robolectric against a test server that each test
 * starts fresh. Helpers create a server user and log in through the login screen, then walk from
 * the main screen through the history and guide screens to the note list, clicking views found by
 * their text in dialogs and popups. Tests compare what the list, show and add screens display with
 * what the server holds: syncing and filtering, uploading a new note with photos, retrying a
 * failed upload, deleting a note and collecting an answered question. Each test logs in with its
 * own phone number.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.LoggedIn;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import afanti.server.NotebookApi;
import afanti.server.Server;
import afanti.server.User;
import unnamed.CollectionDao;
import unnamed.ExerciseRecordDao;
import unnamed.GradePickerDialog;
import unnamed.PrefsManager;

@RunWith(RobolectricTestRunner.class)
public class NotebookTest {

    @Before
    public void setUp() throws Exception {
        // Every test needs the server up first; the retry test stops and restarts it partway
        // through.
        AppDriver.startServer();
    }

    /** Registers the phone on the server and logs in through the login screen. */
    static User login(String phone) {
        // The server keeps the MD5 of the password, as RegisterTest sees after a register, while
        // the login screen is typed the plain text.
        User user = Server.state().createUser(phone, ObtezoUtils.md5("secret1"));
        LoginTest.logIn(phone, "secret1");
        return user;
    }

    /** Clicks the view showing text in the latest dialog. */
    static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        View view = find(dialog.getWindow().getDecorView(), text);
        // The searched text is the failure message when no view in the dialog shows it.
        assertNotNull(text, view);
        view.performClick();
    }

    /**
     * Depth-first search from view for the first TextView, Buttons included since they extend it,
     * whose text equals text exactly; returns null when nothing matches, so callers assert or wrap
     * the result.
     */
    static View find(View view, String text) {
        // contentEquals compares against any CharSequence, so styled text still matches by its
        // characters.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The app from its launcher: home, the history, its notebook icon, the guide; agrees to sync. */
    static NewFavoriteListActivity openNotebook() {
        MainActivity main = LoggedIn.startApp();
        // The secondary home button leads to the question history; the history button below is the
        // one that opens the notebook guide.
        main.findViewById(R.id.fragment_home_secondary_button).performClick();
        QuestionHistoryActivity history = AppDriver.follow(main, QuestionHistoryActivity.class);
        history.findViewById(R.id.imgbtn_cancel_quit_edit_mode).performClick();
        NewFavoriteGuideActivity guide = AppDriver.follow(history, NewFavoriteGuideActivity.class);
        assertNotNull(guide);
        guide.findViewById(R.id.btn_finish_guidance).performClick();
        NewFavoriteListActivity list = AppDriver.follow(guide, NewFavoriteListActivity.class);
        assertNotNull(list);
        // The list asks whether to sync when it opens; clicking 确定 agrees and starts the first
        // sync that waitForSync later waits on.
        clickInDialog("确定");
        return list;
    }

    static void waitForSync() {
        // Both must hold: the server has seen a sync request and the local collection store is no
        // longer syncing, so this cannot pass before a sync has even begun.
        assertTrue(AppDriver.idleUntil(() -> Server.served("/my_notebook/sync_notebook/")
                && !CollectionDao.getInstance().isSynchronizing(), 10000));
    }

    static long syncTime() {
        // The COLLECTION sync time kept for the logged-in user; tests read it before and after a
        // sync to see whether the sync moved it.
        return ExerciseRecordDao.getInstance(AppDriver.app(), "video_storage", UserInfo.getInstance().getUserId())
                .getSyncTime("COLLECTION");
    }

    @Test
    public void notebookSyncsFiltersAndChartsTheNotes() throws Exception {
        User user = login("13900000151");
        NotebookApi.addNote(user, "七年级", "数学", "解方程 x+1=2");
        NotebookApi.addNote(user, "七年级", "英语", "翻译句子");
        NewFavoriteListActivity list = openNotebook();
        // Both server notes must reach the list after the first sync.
        assertTrue(AppDriver.idleUntil(() -> NewFavoriteListActivity.getFavoriteList(list).size() == 2, 10000));
        // Also waits until the preferences hold a key named 英语, the subject of one synced note.
        assertTrue(AppDriver.idleUntil(() -> PrefsManager.getInstance().contains("英语"), 10000));
        long synced = syncTime();
        // The first sync must have recorded a time.
        assertTrue(synced > 0);

        // a second sync finds nothing new and keeps the list and the time
        NewFavoriteListActivity.startSyncStatic(list);
        assertTrue(AppDriver.idleUntil(() -> !CollectionDao.getInstance().isSynchronizing(), 10000));
        assertEquals(synced, syncTime());
        assertEquals(2, NewFavoriteListActivity.getFavoriteList(list).size());

        // Grade 七年级 with subject 数学 leaves only the maths note of the two.
        filter(list, "七年级", "数学");
        assertEquals(1, NewFavoriteListActivity.getFavoriteList(list).size());
        assertEquals("数学", NewFavoriteListActivity.getFavoriteList(list).get(0).getSubject());
    }

    /** Opens the list's filter, picks the grade and the subject and confirms. */
    static void filter(NewFavoriteListActivity list, String grade, String subject) {
        list.findViewById(R.id.llFavoriteListFilter).performClick();
        // The filter opens as a popup window, taken from the application shadow's latest popup.
        View filter = shadowOf(AppDriver.app()).getLatestPopupWindow().getContentView();
        // The popup content is measured and laid out at a fixed 480 by 800 before any click, so
        // its views have sizes and positions.
        filter.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        filter.layout(0, 0, 480, 800);
        // The matched text may sit inside a row that owns the click listener, so clickable climbs
        // to it.
        clickable(find(filter, grade)).performClick();
        clickable(find(filter, subject)).performClick();
        filter.findViewById(R.id.btn_filter_confirm).performClick();
    }

    static View clickable(View view) {
        // Walks up to the first ancestor with a click listener; when none on the way has one it
        // stops at the root view.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void addedNoteIsUploadedWithItsPhotosAndShown() throws Exception {
        User user = login("13900000161");
        NewFavoriteListActivity list = openNotebook();
        waitForSync();
        AddNewFavoriteActivity add = openAddScreen(list);
        View submit = find(add.getWindow().getDecorView(), "添加");
        submit.performClick();
        // With neither photo nor text the note is refused by a toast and the add screen stays
        // open.
        assertEquals("请添加题目照片或文字", ShadowToast.getTextOfLatestToast());

        attachPhotos(add);
        // With photos attached the same button submits; the screen finishes and opens the show
        // screen for the new note.
        submit.performClick();
        assertTrue(AppDriver.idleUntil(add::isFinishing, 10000));
        ShowNewFavoriteActivity show = AppDriver.follow(add, ShowNewFavoriteActivity.class);
        assertNotNull(show);
        // The show screen must display the grade and subject picked in openAddScreen.
        assertTrue(AppDriver.texts(show).contains("八年级 物理"));

        // The server's first note must carry the picked subject, and its answer image URL must
        // name a file the server received, so the photo was uploaded.
        JsonObject note = NotebookApi.notesOf(user).get(0);
        assertEquals("物理", note.get("subject").getAsString());
        String url = note.get("note_answer_image_urls").getAsString();
        assertNotNull(Server.state().file(url));
    }

    @Test
    public void noteThatFailedToUploadIsOfferedAgainWhileTheFilterHidesIt() throws Exception {
        User user = login("13900000165");
        // One English note on the server gives the later filter something to show while it hides
        // the new 物理 note.
        NotebookApi.addNote(user, "七年级", "英语", "翻译句子");
        NewFavoriteListActivity list = openNotebook();
        waitForSync();
        AddNewFavoriteActivity add = openAddScreen(list);
        attachPhotos(add);
        // the server cannot be reached while the note is sent
        Server.stop();
        find(add.getWindow().getDecorView(), "添加").performClick();
        // A failed send shows the 提交失败 toast; the server is then restarted so the retry can
        // succeed.
        assertTrue(AppDriver.idleUntil(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
        AppDriver.startServer();

        // back on the list, filtered to the English note only, which another screen covers for a while
        filter(list, "七年级", "英语");
        // A pause followed by a resume; after it the list must offer the unsent note even though
        // the filter shows only the English note.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(list);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(list).contains("有1道错题没有上传, 点击重新上传"), 10000));

        // Clicking list position 1 retries the upload; success shows as a second note on the
        // server.
        NewFavoriteListActivity.getListView(list).performItemClick(null, 1, 1);
        assertTrue(AppDriver.idleUntil(() -> NotebookApi.notesOf(user).size() == 2, 10000));
    }

    /** Taps the list's add button and picks 八年级 物理 on the add screen. */
    static AddNewFavoriteActivity openAddScreen(NewFavoriteListActivity list) {
        list.findViewById(R.id.ibFavoriteListLeft).performClick();
        AddNewFavoriteActivity add = AppDriver.follow(list, AddNewFavoriteActivity.class);
        // The grade view opens a GradePickerDialog; calling its onFilterChanged directly picks 八年级
        // 物理 without tapping its lists.
        AddNewFavoriteActivity.getGradeView(add).performClick();
        ((GradePickerDialog) ShadowDialog.getLatestDialog()).onFilterChanged("八年级", "物理");
        return add;
    }

    /** What the three-part crop gives back: a question photo and an answer photo. */
    static void attachPhotos(AddNewFavoriteActivity add) throws Exception {
        // The third entry is empty, so only two photos come back; widths and heights line up with
        // the paths by index.
        String[] paths = {photo("q.jpg"), photo("a.jpg"), ""};
        // The result goes straight to onActivityResult, so no crop screen runs; the request code
        // and extra keys have to be the ones the add screen reads.
        add.onActivityResult(196, Activity.RESULT_OK, new Intent().putExtra("COMPRESSED_PATH", paths)
                .putExtra("WIDTHS", new int[]{40, 40, 0}).putExtra("HEIGHTS", new int[]{30, 30, 0}));
    }

    static String photo(String name) throws Exception {
        File file = new File(AppDriver.app().getCacheDir(), name);
        // A few fixed bytes suffice as the file content, since the test only checks that a file
        // reached the server.
        Files.write(file.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        return file.getPath();
    }

    @Test
    public void noteIsViewedAndDeleted() throws Exception {
        User user = login("13900000171");
        long id = NotebookApi.addNote(user, "高一", "化学", "配平方程式");
        NewFavoriteListActivity list = openNotebook();
        assertTrue(AppDriver.idleUntil(() -> NewFavoriteListActivity.getFavoriteList(list).size() == 1, 10000));
        ListView listView = NewFavoriteListActivity.getListView(list);
        // Header rows come first in a ListView, so the first note sits at the header count.
        int row = listView.getHeaderViewsCount();
        listView.performItemClick(null, row, row);
        ShowNewFavoriteActivity show = AppDriver.follow(list, ShowNewFavoriteActivity.class);
        assertTrue(AppDriver.texts(show).contains("高一 化学"));

        // This button starts AddNewFavoriteActivity, seen through the next started intent; the
        // edit button then opens a dialog whose positive button deletes the note.
        show.findViewById(R.id.favorite_show_finish).performClick();
        assertEquals(AddNewFavoriteActivity.class.getName(),
                shadowOf(show).getNextStartedActivity().getComponent().getClassName());
        show.findViewById(R.id.favorite_show_edit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppDriver.idleUntil(show::isFinishing, 10000));
        // The server keeps the deleted note and marks it with status 1.
        assertEquals(1, NotebookApi.notesOf(user).get(0).get("status").getAsInt());
        // The show screen's result intent is handed to the list by hand with request code 0x6800,
        // after which the list drops the note.
        list.onActivityResult(0x6800, Activity.RESULT_OK, shadowOf(show).getResultIntent());
        assertEquals(0, NewFavoriteListActivity.getFavoriteList(list).size());
    }

    @Test
    public void answeredQuestionIsCollectedOnce() throws Exception {
        User user = login("13900000181");
        Question question = new Question();
        // This id must come back on the server note as image_search_id.
        question.setSearchResultQuestionId(880181);
        question.setGrade("八年级");
        question.setSubject("物理");
        question.updateStatus(1);
        QuestionDetailActivity detail = Robolectric.buildActivity(QuestionDetailActivity.class,
                new Intent(AppDriver.app(), QuestionDetailActivity.class).putExtra("QUESTION", question)).setup().get();
        Button collect = (Button) detail.findViewById(R.id.question_detail_collect);
        // Collecting sends the question to the server as a note and relabels the button 已收藏.
        collect.performClick();
        assertTrue(AppDriver.idleUntil(() -> NotebookApi.notesOf(user).size() == 1, 10000));
        assertEquals(880181, NotebookApi.notesOf(user).get(0).get("image_search_id").getAsLong());
        assertEquals("已收藏", collect.getText().toString());

        collect.performClick();
        // A second tap only shows a toast.
        assertEquals("已经在收藏里了", ShadowToast.getTextOfLatestToast());
        // The condition never holds, so this just idles the app for 300 ms and the result is
        // ignored; the server must still hold one note afterwards.
        AppDriver.idleUntil(() -> false, 300);
        assertEquals(1, NotebookApi.notesOf(user).size());
    }
}
