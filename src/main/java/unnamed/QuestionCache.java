/*
 * Process-wide static caches: questions waiting for answers, keyed by search-result id, and
 * pending upload tasks, keyed by the question's text value. Adding an answer question resets its
 * visit count and creation time and stores it if the id is new. It also marks the service as
 * running and starts the service that polls for answers. For the same key, the newest upload task
 * replaces the older one. Both maps are concurrent hash maps.
 */
package unnamed;

import android.content.Intent;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti.service.ObtezoService;

import java.util.concurrent.ConcurrentHashMap;

public class QuestionCache {
    // 问题缓存
    public static ConcurrentHashMap<Long, Question> answerQuestionMap;

    /**
     * Upload任务缓存，以clientImageName为键
     */
    private static ConcurrentHashMap<String, ImageSearchSubmitter> uploadingQuestionMap;

    static {
        answerQuestionMap = new ConcurrentHashMap<Long, Question>();
        uploadingQuestionMap = new ConcurrentHashMap<String, ImageSearchSubmitter>();
    }

    public static void reset() {
    }

    /**
     * 从map中删除answerQuestion
     */
    public static void removeAnswerQuestion(long quID) {
        answerQuestionMap.remove(quID);
    }

    public static void addAnswerQuestion(Question question) {
        // A question without a positive id is ignored, and the service is not started.
        if (question == null || question.getSearchResultQuestionId() <= 0) {
            return;
        }
        // The reset happens even when a question with the same id is already stored; the existing
        // entry is then kept and this object is not stored.
        question.setVisitCount(0);//重置访问次数
        question.setCreateTime(System.currentTimeMillis());//重置创建时间
        if (answerQuestionMap.get(question.getSearchResultQuestionId()) == null) {
            answerQuestionMap.put(question.getSearchResultQuestionId(), question);
        }

        // Set and started on every accepted add, including when the id was already present.
        ObtezoService.serviceRunning.set(true);
        // The service polls the answers of the queued questions.
        LeshangxueApplication app = LeshangxueApplication.getInstance();
        app.startService(new Intent(app, ObtezoService.class));
        Logger.debug("QuestionCache", "toAnswerQuestionMap size is: " + answerQuestionMap.size());
    }

    /**
     * 添加到UploadQuestion队列
     */
    public static void addUploadQuestion(Question question, ImageSearchSubmitter task) {
        if (question == null || task == null) {
            Logger.verbose("QuestionCache", "addToUploadQuestion failed: question or task is null");
            return;
        }

        // The upload key is the question text, which the log calls the client image name;
        // getUploadTask looks up by the same value under the name file path.
        String clientImageName = question.getQuestionText();
        if (clientImageName == null) {
            Logger.verbose("QuestionCache", "addToUploadQuestion failed: clientImageName is null");
            return;
        }

        ImageSearchSubmitter uploadTask = uploadingQuestionMap.get(clientImageName);
        if (uploadTask == null) {
            uploadingQuestionMap.put(clientImageName, task);
        } else { // 移除上一次的Upload任务，用最新的Upload任务覆盖
            // Removing and then putting leaves only the newest task under the key, as a direct put
            // would.
            removeFromUploadQuestion(question);
            uploadingQuestionMap.put(clientImageName, task);
        }
        Logger.debug("QuestionCache", "uploadingQuestionMap size is: " + uploadingQuestionMap.size());
    }

    public static void removeFromUploadQuestion(Question question) {
        if (question == null || question.getQuestionText() == null) return;
        uploadingQuestionMap.remove(question.getQuestionText());
    }

    public static ImageSearchSubmitter getUploadTask(String filePath) {
        return filePath == null ? null : uploadingQuestionMap.get(filePath);
    }
}
