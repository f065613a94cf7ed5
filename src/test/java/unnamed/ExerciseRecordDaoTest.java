/*
 * Exercises ExerciseRecordDao on the application context. The tests cover saving and re-reading a
 * question under two database names, paging a merged history of questions and posts, counting and
 * clearing messages and notices, and paging replied posts. Each test passes a different third
 * argument, from 7 to 11, so its counts are not mixed with rows from the other tests. Most tests
 * go through getInstance; one reopens the data with open under the database_name resource.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Question;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = LeshangxueApplication.class)
public class ExerciseRecordDaoTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds an unsolved question whose text is the image path; its creation time orders it in the
     * history pages.
     */
    private static Question question(String imagePath, long createTime) {
        Question q = new Question();
        q.setQuestionText(imagePath);
        q.setCreateTime(createTime);
        q.updateStatus(Question.STATUS_SEARCHING);
        return q;
    }

    @Test
    public void aQuestionSavedUnderOneNameIsReadBackUnderAnotherWithItsAnswer() {
        ExerciseRecordDao dao = ExerciseRecordDao.getInstance(context, "video_storage", 7);
        Question q = question("/sdcard/q1.jpg", 1000L);
        // getQuestionState gives 0 for a question that is not stored yet. After the solved save
        // below, it gives 1 for the same object.
        assertEquals(0, dao.getQuestionState(q));
        dao.addQuestion(q, 2);

        q.setSearchResultQuestionId(55L);
        q.updateStatus(Question.STATUS_SOLVED);
        q.setSubject("数学");
        // The second save carries the search-result id, the solved status and the subject. It
        // updates the stored row instead of adding a new one, as countRecords returning 1 shows.
        dao.addQuestion(q, 2);
        dao.close();

        // Opened under the database_name resource rather than the name given to getInstance, the
        // store must still hold the question, found by its search-result id 55.
        ExerciseRecordDao other = ExerciseRecordDao.open(context,
                context.getResources().getString(R.string.database_name), 7);
        Question stored = other.getQuestion(55L);
        assertNotNull(stored);
        assertEquals("/sdcard/q1.jpg", stored.getQuestionText());
        assertEquals(Question.STATUS_SOLVED, stored.getStatusInfo().questionStatus);
        assertEquals("数学", stored.getSubject());
        assertEquals(1, other.getQuestionState(q));
        assertEquals(1, other.countRecords());
    }

    @Test
    public void historyPagesMergeQuestionsAndOwnPostsNewestFirstAndDeleteAllButTheKeptOnes() {
        ExerciseRecordDao dao = ExerciseRecordDao.getInstance(context, "video_storage", 8);
        dao.addQuestionForUser(8, question("/sdcard/a.jpg", 3000L), 1);
        dao.addQuestionForUser(8, question("/sdcard/b.jpg", 1000L), 1);
        Post post = new Post();
        post.setPostId(900L);
        post.setUser(8, "小明", "", 0, 0, true);
        post.setSubmitTime(2000L);
        dao.updatePost(post);

        ArrayList<Object> page = new ArrayList<>();
        // loadPage keeps its read positions in this list, so passing the same list carries the
        // read on to the second page.
        ArrayList<Integer> offsets = new ArrayList<>(Arrays.asList(0, 0, 0));
        // The page size is 2 over three records, newest first: question a (3000) and then the post
        // (2000), and true means more remain. The second call puts question b (1000) first and
        // returns false.
        assertTrue(dao.loadPage(page, offsets, 2));
        assertEquals("/sdcard/a.jpg", ((Question) page.get(0)).getQuestionText());
        assertEquals(900L, ((Post) page.get(1)).getPostId());
        assertFalse(dao.loadPage(page, offsets, 2));
        assertEquals("/sdcard/b.jpg", ((Question) page.get(0)).getQuestionText());

        // Deleting with true keeps only the listed question. Question b stays, question a goes,
        // and passing an empty post list with true removes the post, leaving one record.
        dao.deleteQuestions(new ArrayList<>(Arrays.asList(question("/sdcard/b.jpg", 0))), true);
        dao.deletePosts(new ArrayList<Post>(), true);
        assertEquals(1, dao.countRecords());
        assertNull(dao.getPost(900L));
    }

    @Test
    public void unreadMessagesAreCountedByTypeUntilRead() {
        ExerciseRecordDao dao = ExerciseRecordDao.getInstance(context, "video_storage", 9);
        long id = 1;
        // Creates three messages of types 3, 4 and 1 with ids 1 to 3. The id is incremented before
        // setSendTime, so the send times are 200, 300 and 400.
        for (int type : new int[]{3, 4, 1}) {
            MessageItem item = new MessageItem();
            item.setMessageId(id++);
            item.setMessageType(type);
            item.setSendTime(100L * id);
            item.setContent("{}");
            dao.saveMessage(item);
        }

        assertEquals(3, dao.getUnreadMessageCount());
        assertEquals(1, dao.countMessages(new String[]{"3"}));
        // The first two entries of getLastMessageIds are 2 and 3, the ids of the type 4 and type 1
        // messages.
        assertEquals(2, dao.getLastMessageIds()[0]);
        assertEquals(3, dao.getLastMessageIds()[1]);
        // Marking message 1, the only type 3 message, as read brings its type count to 0, but
        // contains shows the message is still stored.
        dao.setRead(new ArrayList<>(Arrays.asList(1L)));
        assertEquals(0, dao.countMessages(new String[]{"3"}));
        assertTrue(dao.contains(1L));
        dao.markAllMessagesRead();
        // A second getInstance call with the same arguments must also count no unread messages
        // after markAllMessagesRead.
        assertEquals(0, ExerciseRecordDao.getInstance(context, "video_storage", 9).getUnreadMessageCount());
        dao.deleteAllMessages();
        assertEquals(false, dao.hasRecords());
    }

    @Test
    public void noticesOfOneKindAddUpUntilCleared() {
        ExerciseRecordDao dao = ExerciseRecordDao.getInstance(context, "video_storage", 10);
        // Both notices share the same type and ids, so the second one does not add a row: it
        // raises the unread count to 2 and replaces the content. clearNotification with the same
        // last argument, 19, then removes the notice.
        dao.addRecord(2, -1L, -1, "", "阿凡题", "答案找到了", 19);
        dao.addRecord(2, -1L, -1, "", "阿凡题", "又一个答案", 19);

        MessageRecord notice = dao.findMessage(2, -1L, -1L);
        assertEquals(2, notice.getUnreadCount());
        assertEquals("又一个答案", notice.getContent());
        dao.clearNotification(19);
        assertNull(dao.findMessage(2, -1L, -1L));
    }

    @Test
    public void repliedPostsComeBackPageByPageWithTheEndMarked() {
        ExerciseRecordDao dao = ExerciseRecordDao.getInstance(context, "video_storage", 11);
        for (long postId = 1; postId <= 3; postId++) {
            Post post = new Post();
            post.setPostId(postId);
            post.setUser(99, "小红", "", 0, 0, true);
            // The second argument is 100 plus the post id, so the three posts are saved with 101,
            // 102 and 103.
            dao.saveReply(post, 100 + postId);
        }

        ArrayList<Post> page = new ArrayList<>();
        // loadReplies returns the next cursor, which is 2 after two posts, and -1 once the last
        // page is read. The page list is refilled, so after the second call it holds only the
        // remaining post.
        int cursor = dao.loadReplies(page, 0, 2);
        assertEquals(2, cursor);
        assertEquals(2, page.size());
        assertEquals(-1, dao.loadReplies(page, cursor, 2));
        assertEquals(1, page.size());
    }
}
