/*
 * Builds lists that mix stored posts and questions for display. It reads them from an
 * ExerciseRecordDao opened on the "video_storage" store for the current user id and closed again
 * within each call. getMergedList and getFilteredList drop questions already matched by a stored
 * post, sort posts and questions, and interleave them by time. The result goes into one static
 * cachedList that each call clears and refills, so all callers share the same list object.
 * getInstance hands out the single instance and also creates that list, so it must run before
 * either list method.
 */
package unnamed;

import android.content.Context;

import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.util.ArrayList;
import java.util.Collections;

public class QuestionManager {
    private static final String TAG = "QuestionManager";
    /**
     * Lazily created singleton, guarded by LOCK.
     */
    static QuestionManager instance;
    static final Object LOCK = new Object();
    /**
     * Result buffer returned by both list builders. Its contents change on every build, so a
     * caller that keeps the returned reference sees later results.
     */
    static ArrayList<Object> cachedList;

    public static QuestionManager getInstance() {
        // The whole check-and-create runs under LOCK, so two threads cannot each build an instance
        // and a separate list.
        synchronized (LOCK) {
            if (instance != null)
                return instance;
            instance = new QuestionManager();
            cachedList = new ArrayList<Object>();
            return instance;
        }
    }

    private ArrayList<Post> getPostsBySubject(Context context, String questionText, String subject) {
        ArrayList<Post> posts = new ArrayList<Post>();
        // Each storage helper opens its own DAO, loads one kind of record and closes it before
        // returning, so no connection outlives the call.
        ExerciseRecordDao exerciseRecordDao = ExerciseRecordDao.open(context, "video_storage", UserInfo.getInstance().userID);
        exerciseRecordDao.loadPostsBySubject(posts, questionText, subject, 1);
        exerciseRecordDao.close();
        return posts;

    }

    private ArrayList<Question> getQuestionsFromStorage(Context context) {
        ArrayList<Question> questions = new ArrayList<Question>();
        ExerciseRecordDao exerciseRecordDao = ExerciseRecordDao.open(context, "video_storage", UserInfo.getInstance().userID);
        exerciseRecordDao.loadQuestions(questions);
        exerciseRecordDao.close();
        return questions;
    }

    private ArrayList<Post> getPostsFromStorage(Context context) {
        ArrayList<Post> posts = new ArrayList<Post>();
        ExerciseRecordDao exerciseRecordDao = ExerciseRecordDao.open(context, "video_storage", UserInfo.getInstance().userID);
        exerciseRecordDao.loadPosts(posts);
        exerciseRecordDao.close();
        return posts;
    }

    private ArrayList<Question> getUserQuestionsFromStorage(Context context) {
        ArrayList<Question> questions = new ArrayList<Question>();
        ExerciseRecordDao exerciseRecordDao = ExerciseRecordDao.open(context, "video_storage", UserInfo.getInstance().userID);
        exerciseRecordDao.loadUserQuestions(questions);
        exerciseRecordDao.close();
        return questions;
    }

    /**
     * Tells entries of the mixed list apart: 1 for a Question, 0 for a Post, and -1 for anything
     * else, including null.
     */
    public int getTypeOf(Object object) {
        if (object instanceof Question) {
            return 1;
        } else if (object instanceof Post) {
            return 0;
        }
        return -1;
    }

    /**
     * Loads every stored post and scans them in order. It returns the first post whose
     * search-result question id equals the argument, or null when none does.
     */
    public Post findPostByQuestionId(int searchResultQuestionId, Context context) {
        ExerciseRecordDao exerciseRecordDao = ExerciseRecordDao.open(context, "video_storage", UserInfo.getInstance().userID);
        ArrayList<Post> posts = new ArrayList<Post>();
        exerciseRecordDao.loadPosts(posts);
        Post targetPost = null;
        for (int i = 0; i < posts.size(); ++i) {
            if (posts.get(i).search_result_question_id == searchResultQuestionId) {
                targetPost = posts.get(i);
                break;
            }
        }
        exerciseRecordDao.close();
        return targetPost;
    }

    public Question getQuestionById(long questionId, Context context) {
        ExerciseRecordDao exerciseRecordDao = ExerciseRecordDao.open(context, "video_storage", UserInfo.getInstance().userID);
        Question question = exerciseRecordDao.getQuestion(questionId);
        exerciseRecordDao.close();
        return question;
    }

    /**
     * Follows a post to its question through the shared search-result question id.
     */
    public Question getQuestionForPost(Post post, Context context) {
        long questionID = post.search_result_question_id;
        return getQuestionById(questionID, context);
    }

    /**
     * Returns the visible questions and posts interleaved by time in the shared cachedList.
     */
    public ArrayList<Object> getMergedList(Context context) {
        ArrayList<Post> rawPosts = getPostsFromStorage(context);
        ArrayList<Question> rawQuestions = getQuestionsFromStorage(context);
        ArrayList<Question> questions = new ArrayList<Question>();
        ExerciseRecordDao db = ExerciseRecordDao.open(context.getApplicationContext(), "video_storage", UserInfo.getInstance().userID);
        for (int i = 0; i < rawQuestions.size(); ++i) {
            Question temp = rawQuestions.get(i);
            // A question with a non-zero search-result id is kept only if no stored post carries
            // the same id. A question with id 0 has no post to match, so it is always kept.
            if (temp.getSearchResultQuestionId() != 0) {
                boolean exist = false;
                for (int j = rawPosts.size() - 1; j >= 0; --j) {
                    if (rawPosts.get(j).getSearchResultQuestionId() == temp.getSearchResultQuestionId()) {
                        exist = true;
                        break;
                    }
                }
                if (!exist)
                    questions.add(temp);
            } else {
                questions.add(temp);
            }
        }
        db.close();
        int userId = UserInfo.getInstance().userID;
        // User ids 0 and -1 count as not signed in. Only a signed-in user also gets their own
        // stored questions, with the same post check plus a check that they own the question.
        if (userId != 0 && userId != -1) {
            ArrayList<Question> userQuestions = getUserQuestionsFromStorage(context);
            for (int i = 0; i < userQuestions.size(); ++i) {
                Question temp = userQuestions.get(i);
                if (temp.getSearchResultQuestionId() != 0) {
                    boolean exist = false;
                    for (int j = rawPosts.size() - 1; j >= 0; --j) {
                        if (rawPosts.get(j).getSearchResultQuestionId() == temp.getSearchResultQuestionId()) {
                            exist = true;
                            break;
                        }
                    }
                    if (!exist && temp.getUser().getUserId() == userId)
                        questions.add(temp);
                } else {
                    // User questions with a zero search-result id are added without the owner
                    // check.
                    questions.add(temp);
                }
            }
        }
        // Both lists are sorted by their natural order before the merge below. The merge always
        // takes the larger time first, so the result runs newest first only if both sorts put
        // larger times first.
        if (questions.size() > 0)
            Collections.sort(questions);
        if (rawPosts.size() > 0)
            Collections.sort(rawPosts);
        // Clearing happens here, after loading, so an exception thrown while loading leaves the
        // previous result in place.
        if (cachedList.size() > 0)
            cachedList.clear();

        /*未登录时只保留用户ID与当前ID相同的题目*/
        if (userId == 0 || userId == -1)
            for (int i = questions.size() - 1; i >= 0; --i)
                if (questions.get(i).getUser().getUserId() != userId)
                    questions.remove(i);
        // For a signed-out user, the loop above keeps only questions owned by that same id 0 or
        // -1. It walks backwards so that removals do not skip entries. If either side is now
        // empty, the other is copied as it is.
        if (questions.size() <= 0)
            cachedList.addAll(rawPosts);
        else if (rawPosts.size() <= 0)
            cachedList.addAll(questions);
        else {
            int pindex = 0;
            int qindex = 0;
            int psize = rawPosts.size();
            int qsize = questions.size();
            // Two-way merge that takes the post when its submit time is at least the question's
            // create time, so ties go to the post. For example, post times 9,5 and question times
            // 7,3 give: post 9, question 7, post 5, question 3.
            while (pindex < psize && qindex < qsize) {
                if (rawPosts.get(pindex).getSubmitTime() >= questions.get(qindex).getCreateTime())
                    cachedList.add(rawPosts.get(pindex++));
                else
                    cachedList.add(questions.get(qindex++));
            }
            // When the loop ends, one side is used up, so at most one of these tails has entries
            // left to copy.
            if (pindex < psize) {
                while (pindex < psize)
                    cachedList.add(rawPosts.get(pindex++));
            } else if (qindex < qsize) {
                while (qindex < qsize)
                    cachedList.add(questions.get(qindex++));
            }
        }
        // The same static list object is returned on every call.
        return cachedList;
    }

    /**
     * Filters by subject only when subjectHierachy is 1. Any other value changes nothing and
     * returns cachedList as the previous build left it. When the hierarchy is 1, subject must be
     * non-null, because equals is called on it.
     */
    public ArrayList<Object> getFilteredList(Context context, String questionText, String subject, int subjectHierachy) {
        if (subjectHierachy != 1) {
        } else if (subject.equals("其他")) {

            // In this branch posts are loaded only to drop the questions they match; no post is
            // added to the result.
            ArrayList<Post> rawPosts = getPostsFromStorage(context);
            ArrayList<Question> rawQuestions = getQuestionsFromStorage(context);
            ArrayList<Question> questions = new ArrayList<Question>();

            for (int i = 0; i < rawQuestions.size(); ++i) {
                Question temp = rawQuestions.get(i);
                if (temp.getSearchResultQuestionId() != 0) {
                    boolean exist = false;
                    for (int j = rawPosts.size() - 1; j >= 0; --j) {
                        if (rawPosts.get(j).getSearchResultQuestionId() == temp.getSearchResultQuestionId()) {
                            exist = true;
                            break;
                        }
                    }
                    if (!exist)
                        questions.add(temp);
                } else {
                    questions.add(temp);
                }
            }
            int userId = UserInfo.getInstance().userID;
            if (userId != 0 && userId != -1) {
                ArrayList<Question> userQuestions = getUserQuestionsFromStorage(context);
                for (int i = 0; i < userQuestions.size(); ++i) {
                    Question temp = userQuestions.get(i);
                    if (temp.getSearchResultQuestionId() != 0) {
                        boolean exist = false;
                        for (int j = rawPosts.size() - 1; j >= 0; --j) {
                            if (rawPosts.get(j).getSearchResultQuestionId() == temp.getSearchResultQuestionId()) {
                                exist = true;
                                break;
                            }
                        }
                        if (!exist && temp.getUser().getUserId() == userId)
                            questions.add(temp);
                    } else {
                        questions.add(temp);
                    }
                }
            }
            if (questions.size() > 0)
                Collections.sort(questions);
            if (cachedList.size() > 0)
                cachedList.clear();
            for (int i = 0; i < questions.size(); ++i) {
                Question question = questions.get(i);
                if (question.getSubject() != null) {
                    // A question whose subject is none of the nine named subjects gets its subject
                    // cleared to an empty string and is added. One with a named subject is
                    // skipped, and one with a null subject is added unchanged. Clearing changes
                    // the loaded Question object itself.
                    if (!(question.getSubject().equals("语文") || question.getSubject().equals("数学") || question.getSubject().equals("英语") || question.getSubject().equals("生物") || question.getSubject().equals("政治") || question.getSubject().equals("历史") || question.getSubject().equals("地理") || question.getSubject().equals("物理") || question.getSubject().equals("化学"))) {
                        question.setSubject("");
                    } else
                        continue;
                }
                cachedList.add(question);
            }

        } else {
            // For a named subject, the DAO returns posts already filtered by the question text and
            // the subject.
            ArrayList<Post> rawPosts = getPostsBySubject(context, questionText, subject);
            ArrayList<Question> rawQuestions = getQuestionsFromStorage(context);
            ArrayList<Question> questions = new ArrayList<Question>();

            for (int i = 0; i < rawQuestions.size(); ++i) {
                Question temp = rawQuestions.get(i);
                if (temp.getSearchResultQuestionId() != 0) {
                    boolean exist = false;
                    for (int j = rawPosts.size() - 1; j >= 0; --j) {
                        if (rawPosts.get(j).getSearchResultQuestionId() == temp.getSearchResultQuestionId()) {
                            exist = true;
                            break;
                        }
                    }
                    // A question linked to a search result is added only if it matches the subject
                    // and no post carries its id. A question with id 0 is added whatever its
                    // subject.
                    if (temp.getSubject() != null && !exist && temp.getSubject().equals(subject))
                        questions.add(temp);
                } else {
                    questions.add(temp);
                }
            }
            int userId = UserInfo.getInstance().userID;
            if (userId != 0 && userId != -1) {
                ArrayList<Question> userQuestions = getUserQuestionsFromStorage(context);
                for (int i = 0; i < userQuestions.size(); ++i) {
                    Question temp = userQuestions.get(i);
                    if (temp.getSearchResultQuestionId() != 0) {
                        boolean exist = false;
                        for (int j = rawPosts.size() - 1; j >= 0; --j) {
                            if (rawPosts.get(j).getSearchResultQuestionId() == temp.getSearchResultQuestionId()) {
                                exist = true;
                                break;
                            }
                        }
                        // Signed-in user questions also need to be owned by the current user. As
                        // above, those with id 0 skip every check.
                        if (temp.getSubject() != null && !exist && temp.getUser().getUserId() == userId && temp.getSubject().equals(subject))
                            questions.add(temp);
                    } else {
                        questions.add(temp);
                    }
                }
            }
            if (questions.size() > 0)
                Collections.sort(questions);
            if (rawPosts.size() > 0)
                Collections.sort(rawPosts);
            if (cachedList.size() > 0)
                cachedList.clear();
            // From here on the merge works exactly as in getMergedList.
            if (questions.size() <= 0)
                cachedList.addAll(rawPosts);
            else if (rawPosts.size() <= 0)
                cachedList.addAll(questions);
            else {
                int pindex = 0;
                int qindex = 0;
                int psize = rawPosts.size();
                int qsize = questions.size();
                while (pindex < psize && qindex < qsize) {
                    if (rawPosts.get(pindex).getSubmitTime() >= questions.get(qindex).getCreateTime())
                        cachedList.add(rawPosts.get(pindex++));
                    else
                        cachedList.add(questions.get(qindex++));
                }
                if (pindex < psize) {
                    while (pindex < psize)
                        cachedList.add(rawPosts.get(pindex++));
                } else if (qindex < qsize) {
                    while (qindex < qsize)
                        cachedList.add(questions.get(qindex++));
                }

            }

        }
        return cachedList;

    }

    /**
     * Stores the post through updatePost only when no post with its id exists yet, so an existing
     * post is left as it is. A null post is ignored. The caller opens and closes the DAO.
     */
    public void savePost(Post post, ExerciseRecordDao exerciseRecordDao) {
        if (post != null && exerciseRecordDao.getPost(post.getPostId()) == null)
            exerciseRecordDao.updatePost(post);
    }

    /**
     * Inserts the question only when the DAO reports index -1, that is, when it is not yet stored.
     * A null question is ignored.
     */
    public void saveQuestion(Question question, ExerciseRecordDao exerciseRecordDao) {
        if (question != null && exerciseRecordDao.indexOfQuestion(question) == -1)
            exerciseRecordDao.insertQuestion(question);
    }

    /**
     * Opens the store, reads one post by id and closes it again.
     */
    public Post getPostById(long postId, Context context) {
        ExerciseRecordDao exerciseRecordDao = ExerciseRecordDao.open(context, "video_storage", UserInfo.getInstance().userID);
        Post post = exerciseRecordDao.getPost(postId);
        exerciseRecordDao.close();
        return post;
    }
}
