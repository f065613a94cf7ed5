/*
 * Holds one asked question and its answer details, owner and display status. It is built locally
 * from a photo or text, from a search result JSON, or from a collection entry JSON. The parse and
 * fill methods write straight into this instance and return it, so calls can chain. Each of them
 * logs and swallows exceptions, so fields read before a failure keep their values. updateStatus
 * keeps a shared QuestionListItem in step with the numeric status, and isSolved,
 * getStatusDisplayText, getCacheDuration and writeToParcel all read that object. Instances sort
 * newest first by createTime and travel between components through writeToParcel and the
 * QuestionCreator held in CREATOR.
 */
package com.obtezo.zuoyeshenqi.afanti.basicclass;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SearchResultItem;
import unnamed.QuestionCreator;
import unnamed.QuestionListItem;
import unnamed.FileUtils;
import unnamed.Logger;
import unnamed.FileUtils2;
import unnamed.TimeFormatter;

/**
 * 一条提问
 */
@SuppressWarnings("rawtypes")
public class Question implements Parcelable, SearchResultItem, Comparable {

    // 为特殊题打的标记，适用于recognizedTag字段
    public static final int TAG_BASE = 10000;
    /**
     * Special tags sit just above TAG_BASE. isSpecialTag accepts the whole range 10001 to 20000,
     * while the icon and cache-duration switches handle only these three values separately.
     */
    public static final int TAG_TYPE_FIRST = 10001;
    public static final int TAG_TYPE_SECOND = 10002;
    public static final int TAG_TYPE_THIRD = 10003;

    /**
     * Negative codes are client-side stages before any server result exists, and 0 to 3 are server
     * outcomes. parseSearchResult maps is_figured_out 1 to STATUS_SOLVED (2 - 1), 0 to
     * STATUS_NOT_FOUND (2 - 0) and 2 to STATUS_SEARCHING.
     */
    public static final int STATUS_DOWNLOADING_ANSWER = -3;// 下载答案
    public static final int STATUS_UPLOADING = -2; // 正在上传
    public static final int STATUS_UPLOAD_FAILED = -1; // 上传失败
    public static final int STATUS_SEARCHING = 0; // 搜索中
    public static final int STATUS_SOLVED = 1; // 已解答
    public static final int STATUS_NOT_FOUND = 2; // 未找到答案
    public static final int STATUS_NETWORK_ERROR = 3; // 网络错误

    // 缓存时长的基本单位，取自整数资源
    private static final int DURATION_UNIT = LeshangxueApplication.getInstance().getResources().getInteger(2131361793);

    /**
     * Drives the newest-first ordering in compareByCreateTime and the relative label in
     * getDisplayTime. fillFromCollection copies it from the collection.
     */
    private long createTime;
    private long collectionId;
    /**
     * Kept apart from statusInfo.questionStatus. The five-argument constructor sets it to
     * STATUS_SEARCHING, and writeToParcel writes it right after the status code.
     */
    private int solveState;

    /**
     * Server id of the search result. parseSearchResult also uses it as the file name of the saved
     * answer HTML, and reads image_search_id before answer_html_content so that the name is
     * current.
     */
    private long searchResultQuestionId;
    private String thumbnailUrl;
    private String photoUrl;
    private String imageUrl;
    private String abstractText;

    private String shareUrl;

    /**
     * Created lazily by updateStatus. isSolved, getStatusDisplayText, getCollectionListViewType
     * and writeToParcel read it without a null check, so updateStatus has to run before them.
     */
    private QuestionListItem statusInfo;

    private String questionText;
    private String imagePath;
    private String searchText;

    /**
     * 标记为显示/隐藏新手引导
     */
    private int showGuide;

    /**
     * 为某些特殊类型题目打上的tag，取值由 Question.TAG_TYPE_XXX 定义
     */
    private int recognizedTag;

    private int answerCount;

    /**
     * 查看过该题目详情时，该字段增加1
     */
    private int visitCount;

    private int markCount;
    /**
     * 是否显示在广场
     */
    private int enabledToSquare;

    private int inMyNotebook;

    private int extraFlag;

    private int localFlag = 0;

    /**
     * Owner of the question. setCurrentUser rebuilds it from the UserInfo singleton and setUser
     * builds it from bare fields. writeToParcel reads it, so it must be set before parcelling.
     */
    private User user;

    /**
     * 解题所用时间（单位：s）
     */
    private int costTime;
    private String grade;// 年级
    private String subject; // 科目
    private String knowledgePoint; // 知识点

    private String questionInfo;

    private int rank;

    public Question() {
    }

    private int getAnswerCount() {
        return answerCount;
    }

    private void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    public int getLocalFlag() {
        return localFlag;
    }

    public String getQuestionInfo() {
        return questionInfo;
    }

    /**
     * Orders newer questions first. For createTime 200 against 100 it returns -1, so a sort puts
     * this one earlier, and equal times give 0.
     */
    public int compareByCreateTime(Question q) {
        if (this.getCreateTime() < q.getCreateTime()) {
            return 1;
        } else if (this.getCreateTime() == q.getCreateTime()) {
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * Builds a locally created question owned by the current user. questionStatus sets the display
     * status through updateStatus, and the solveState field starts as STATUS_SEARCHING.
     */
    public Question(String questionText, long createTime, int solveState,
                    String imagePath, int questionStatus) {
        this.questionText = questionText;
        this.createTime = createTime;
        this.setCurrentUser(UserInfo.getInstance());
        this.imagePath = imagePath;
        this.updateStatus(questionStatus);
        this.solveState = STATUS_SEARCHING;
    }

    /**
     * Fills this question from a search response and returns this. Answer details are read only
     * for a solved result. Any exception stops parsing at that point and is only logged, so fields
     * read earlier stay set.
     */
    public Question parseSearchResult(JSONObject jo) {
        try {
            if (jo.has("image_search_id")) {
                searchResultQuestionId = jo.getLong("image_search_id");
            }

            // is_figured_out is read without has(). A missing key throws and skips every field
            // after it. A value v becomes status 2 - v, so 1 gives STATUS_SOLVED.
            int solveStatus = 2 - jo.getInt("is_figured_out");
            updateStatus(solveStatus);

            if (solveStatus == 1) {
                if (jo.has("cost_time"))
                    costTime = jo.getInt("cost_time");
                if (jo.has("subject"))
                    subject = jo.getString("subject");
                if (jo.has("grade"))
                    grade = jo.getString("grade");
                if (jo.has("knowledge_point"))
                    knowledgePoint = jo.getString("knowledge_point");
                if (jo.has("abstract")) // 注意：json中摘要字段为"abstract"
                    abstractText = jo.getString("abstract");
            }
            // These optional flags are read whether or not the result is solved.
            if (jo.has("recognized_tag")) {
                recognizedTag = jo.getInt("recognized_tag");
            }
            if (jo.has("enabled_to_square")) {
                enabledToSquare = jo.getInt("enabled_to_square");
            }
            if (jo.has("in_my_notebook")) {
                inMyNotebook = jo.getInt("in_my_notebook");
            }
            if (jo.has("answer_html_content")) {
                String answerHtmlContent = jo.getString("answer_html_content");
                if (!TextUtils.isEmpty(answerHtmlContent)) {
                    // A non-empty answer HTML is written under the storage directory as the result
                    // id plus .html, for example 42.html. If no directory is available, the
                    // content is not saved.
                    String html_dir = FileUtils2.getStorageDir(LeshangxueApplication.getInstance());
                    if (html_dir != null) {
                        FileUtils.writeFile(answerHtmlContent, html_dir + File.separator + searchResultQuestionId + ".html");
                    }
                }
            }
            if (jo.has("show_guide")) {
                this.showGuide = jo.getInt("show_guide");
            }
        } catch (Exception e) {
            Logger.verbose("Question", "constructing question"
                    + ", error: " + e.toString());
        }

        return this;
    }

    /**
     * Fills this question from a collection entry. Owner, ids and creation time come from the
     * current user, the collection and resultId rather than from the JSON. Unlike
     * parseSearchResult, most keys here are read without has(), so a missing one throws, is logged
     * and leaves the later fields unset.
     */
    public Question fillFromCollection(JSONObject jo,
                                       Collection collection, long resultId) {
        try {
            user = UserInfo.getInstance();
            collectionId = collection.getCollectionId();
            searchResultQuestionId = resultId;
            createTime = collection.getCreateTime();

            int solveStatus = 2 - jo.getInt("is_figured_out");
            // Here is_figured_out 2 would yield STATUS_SEARCHING. It is turned into
            // STATUS_NOT_FOUND instead, so 0 and 2 both end as not found.
            if (solveStatus == 0)
                solveStatus = 2;

            thumbnailUrl = jo.getString("thumbnail_url");
            photoUrl = jo.getString("photo_url");
            if (jo.has("share_url")) {
                shareUrl = jo.getString("share_url");
            }
            // Runs only after both URLs are read, so a missing thumbnail_url or photo_url leaves
            // the previous status untouched.
            updateStatus(solveStatus);

            if (solveStatus == 1) {
                costTime = jo.getInt("cost_time");
                subject = jo.getString("subject");
                abstractText = jo.getString("abstract"); // 注意：json中摘要字段为"abstract"
                knowledgePoint = jo.getString("knowledge_point");
            }

            recognizedTag = jo.getInt("recognized_tag");
            enabledToSquare = jo.getInt("enabled_to_square");
        } catch (Exception e) {
            Logger.verbose("Question", "constructing question"
                    + ", error: " + e.toString());
        }

        return this;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * An id matching the logged-in user reuses the full current-user profile. Any other id gets a
     * User with an empty name and icon and zero certification and level.
     */
    public void setUserId(int userId) {
        if (userId == UserInfo.getInstance().getUserId()) {
            setCurrentUser(UserInfo.getInstance());
        } else {
            setUser(userId, "", "", 0, 0);
        }
    }

    public void setUser(int userId, String userName, String iconUrl, int userCertify, int fcloverLevel) {
        this.user = new User(userId, userName, iconUrl, userCertify, fcloverLevel);
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Every field is copied from UserInfo.getInstance() rather than from the userInfo parameter.
     * The User is built with a trailing true argument that setUser does not pass.
     */
    public void setCurrentUser(UserInfo userInfo) {
        this.user = new User(UserInfo.getInstance().getUserId(), UserInfo.getInstance().getUserName(),
                UserInfo.getInstance().getIconUrl(), UserInfo.getInstance().getUserCertify(),
                UserInfo.getInstance().getFcloverLevel(), true);
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getSolveState() {
        return solveState;
    }

    @Override
    public int compareTo(Object another) {
        // Because Comparable is raw here, any object is accepted, and a non-Question argument
        // throws ClassCastException from the cast.
        return compareByCreateTime((Question) another);
    }

    /**
     * 分享已回答过的问题后，获得分享链接
     */
    public Question parseShareJson(JSONObject jsonObject) {
        // Every key is optional. The link key here is shared_url, while collection entries use
        // share_url. Only JSONException is caught.
        try {
            if (jsonObject.has("image_search_id")) {
                searchResultQuestionId = jsonObject.getLong("image_search_id");
            }
            if (jsonObject.has("shared_url")) {
                shareUrl = jsonObject.getString("shared_url");
            }
            if (jsonObject.has("image_url")) {
                imageUrl = jsonObject.getString("image_url");
            }
        } catch (JSONException e) {
            Logger.verbose("Question", "Error " + e);
        }
        return this;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setSearchResultQuestionId(long searchResultQuestionId) {
        this.searchResultQuestionId = searchResultQuestionId;
    }

    public void setQuestionText(String questionText) {
        this.questionText = questionText;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setMarkCount(int markCount) {
        this.markCount = markCount;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public int getRank() {
        return rank;
    }

    public void setCostTime(int costTime) {
        this.costTime = costTime;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setSolveState(int solveState) {
        this.solveState = solveState;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getQuestionText() {
        return questionText;
    }

    public void setKnowledgePoint(String knowledgePoint) {
        this.knowledgePoint = knowledgePoint;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

    public String getSearchText() {
        return searchText;
    }

    /**
     * 根据当前状态更新界面文字显示
     *
     * @param status
     */
    public void updateStatus(int status) {
        // statusInfo is reused across calls. optionsText set by an earlier status stays when a
        // later status does not overwrite it: after STATUS_UPLOAD_FAILED then STATUS_SEARCHING, it
        // still holds the retry text.
        if (statusInfo == null) {
            statusInfo = new QuestionListItem();
        }

        statusInfo.questionStatus = status;
        // A code outside the seven constants still updates questionStatus but leaves statusText as
        // it was.
        switch (status) {
            case STATUS_SEARCHING:
                statusInfo.statusText = "问题查找中...";
                break;
            case STATUS_SOLVED:
                statusInfo.statusText = "问题解答成功";
                break;
            case STATUS_UPLOADING:
                statusInfo.statusText = "问题上传中...";
                break;
            case STATUS_UPLOAD_FAILED:
                statusInfo.statusText = "问题上传失败,点击重新尝试";
                statusInfo.optionsText = "点击重新尝试";
                break;
            case STATUS_NOT_FOUND:
                statusInfo.statusText = "没搜到答案";
                statusInfo.optionsText = "";
                break;
            case STATUS_NETWORK_ERROR:
                statusInfo.statusText = "网络连接错误";
                break;
            case STATUS_DOWNLOADING_ANSWER:
                statusInfo.statusText = "答案下载中...";
                break;
        }
    }

    public void setAbstract(String abstractText) {
        this.abstractText = abstractText;
    }

    @Override
    public String[] getAccessImageInCollectionListView() {
        // Photo URL first, question text second.
        return new String[]{getPhotoUrl(), getQuestionText()};
    }

    @Override
    public int getAskableType() {
        return 1;
    }

    @Override
    public long getCollectionId() {
        return collectionId;
    }

    @Override
    public int getCollectionListViewType() {
        // Solved questions use list view type 0 and all others use 1.
        return isSolved() ? 0 : 1;
    }

    @Override
    public String getDisplayTime() {
        return TimeFormatter.formatRelative(createTime);
    }

    @Override
    public String getGrade() {
        return grade;
    }

    @Override
    public String getKnowledgePoint() {
        return knowledgePoint;
    }

    @Override
    public String getQuestionInformation() {
        // Returns an empty string; the questionInfo field is read through getQuestionInfo instead.
        return "";
    }

    @Override
    public long getSearchResultQuestionId() {
        return searchResultQuestionId;
    }

    @Override
    public QuestionListItem getStatus() {
        return getStatusInfo();
    }

    @Override
    public String getSubject() {
        return subject;
    }

    @Override
    public User getUser() {
        return user;
    }

    public int getMarkCount() {
        return markCount;
    }

    public void setInMyNotebook(int inMyNotebook) {
        this.inMyNotebook = inMyNotebook;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public QuestionListItem getStatusInfo() {
        return statusInfo;
    }

    public void setShowGuide(int showGuide) {
        this.showGuide = showGuide;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getAbstract() {
        return abstractText;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setRecognizedTag(int recognizedTag) {
        this.recognizedTag = recognizedTag;
    }

    public int getCostTime() {
        return costTime;
    }

    public void setQuestionInfo(String questionText) {
        this.questionInfo = questionText;
    }

    public void setEnabledToSquare(int enabledToSquare) {
        this.enabledToSquare = enabledToSquare;
    }

    public String getShareUrl() {
        // Never returns null: an unset share URL reads as an empty string.
        return shareUrl == null ? "" : shareUrl;
    }

    public void setExtraFlag(int extraFlag) {
        this.extraFlag = extraFlag;
    }

    public int getVisitCount() {
        return visitCount;
    }

    /**
     * 是否为特殊题目
     */
    public boolean isSpecialTag() {
        // True for tags 10001 through 20000. TAG_BASE itself and the default 0 are not special.
        return recognizedTag > TAG_BASE && recognizedTag <= TAG_BASE * 2;
    }

    public int getTagIconResId() {
        // 默认图标的资源id，特殊题目按类型替换
        int resId = 2130837601;

        // Only the three defined tag types change the icon, and TAG_TYPE_SECOND and TAG_TYPE_THIRD
        // share one. Any other tag keeps the default.
        if (recognizedTag > TAG_BASE) {
            switch (recognizedTag) {
                case TAG_TYPE_FIRST:
                    resId = 2130838027;
                    break;
                case TAG_TYPE_SECOND:
                case TAG_TYPE_THIRD:
                    resId = 2130838026;
                    break;
                default:
                    break;
            }
        }

        return resId;
    }

    public void setLocalFlag(int localFlag) {
        this.localFlag = localFlag;
    }

    public void incrementVisitCount() {
        visitCount++;
    }

    public String getStatusDisplayText() {
        // A solved question with a positive costTime shows the seconds taken, so costTime 8 gives
        // 耗时8秒. Otherwise it shows the statusText set by updateStatus.
        return statusInfo.questionStatus == STATUS_SOLVED && getCostTime() > 0 ? "耗时" + getCostTime() + "秒" : statusInfo.statusText;
    }

    public int getInMyNotebook() {
        return inMyNotebook;
    }

    public int getShowGuide() {
        return showGuide;
    }

    // ——————————————————————————————————————————————————————————
    // 把question对象序列化为一个Parcel对象
    @Override
    public int describeContents() {
        return 0;
    }

    // 实现Parcelable接口的CREATOR
    public static final Creator<Question> CREATOR = new QuestionCreator();

    public int getRecognizedTag() {
        return recognizedTag;
    }

    public int getEnabledToSquare() {
        return enabledToSquare;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the parcel layout, and the reader in CREATOR has to consume
        // values in exactly this order. An added or moved field needs a matching change there.
        // costTime, subject, grade, knowledgePoint, abstractText, imageUrl, collectionId, the
        // counts and rank are not written, so they do not survive a round trip.
        dest.writeInt(user.getUserId());
        dest.writeString(user.getUserName());
        dest.writeString(user.getIconUrl());
        dest.writeInt(user.getUserCertify());
        dest.writeInt(user.getFcloverLevel());

        dest.writeLong(searchResultQuestionId);
        dest.writeLong(createTime);
        dest.writeString(questionText);
        dest.writeString(imagePath);
        // Needs statusInfo to exist, as user does above, so updateStatus and a user setter must
        // have run before parcelling.
        dest.writeInt(statusInfo.questionStatus);
        dest.writeInt(solveState);

        dest.writeString(shareUrl);
        dest.writeString(thumbnailUrl);
        dest.writeString(photoUrl);

        dest.writeInt(recognizedTag);
        dest.writeInt(enabledToSquare);
        dest.writeInt(inMyNotebook);
        dest.writeInt(extraFlag);
        dest.writeInt(localFlag);
        dest.writeString(questionInfo);

        dest.writeInt(showGuide);
    }

    public int getExtraFlag() {
        return extraFlag;
    }

    public boolean isSolved() {
        return statusInfo.questionStatus == STATUS_SOLVED;
    }

    /**
     * Returns a multiple of DURATION_UNIT. A solved question gets 6 units. Otherwise
     * TAG_TYPE_FIRST gets 4, the other two tag types get 6 and anything else gets 12. With a unit
     * of 10, a solved question yields 60 and an unsolved untagged one yields 120. Unlike isSolved,
     * this tolerates a null statusInfo.
     */
    public long getCacheDuration() {
        long duration;
        if (statusInfo != null && statusInfo.questionStatus == Question.STATUS_SOLVED) {
            duration = DURATION_UNIT * 6;
        } else {
            // Tags at or below TAG_BASE, including the default 0, take the longest duration.
            if (recognizedTag <= TAG_BASE) {
                duration = DURATION_UNIT * 12;
            } else {
                switch (recognizedTag) {
                    case TAG_TYPE_FIRST:
                        duration = DURATION_UNIT * 4;
                        break;
                    case TAG_TYPE_SECOND:
                        duration = DURATION_UNIT * 6;
                        break;
                    case TAG_TYPE_THIRD:
                        duration = DURATION_UNIT * 6;
                        break;
                    default:
                        duration = DURATION_UNIT * 12;
                        break;
                }
            }
        }

        return duration;
    }
}
