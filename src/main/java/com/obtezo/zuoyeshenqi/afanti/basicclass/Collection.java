/*
 * Holds one saved collection entry, which can be the user's own note made of question, answer and
 * summary parts, an image-search question, a post, or a mix of these. fromCollectionJSON fills it
 * from a server object, and the accessors used by the list view choose what to show from which of
 * post and question are set: getAccessImageInCollectionListView prefers the question, while the
 * type, information and solved checks let a post win. The static helpers flatten the three parts
 * into parallel lists of descriptions and images, always in question, answer, summary order.
 * writeToParcel writes the whole entry, base record versions and times included, in a fixed order.
 */
package com.obtezo.zuoyeshenqi.afanti.basicclass;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

import unnamed.CollectionCreator;
import unnamed.CollectionItem;
import unnamed.CollectionPartCreator;
import unnamed.QuestionListItem;
import unnamed.SyncRecord;
import unnamed.Logger;
import unnamed.TimeFormatter;

public class Collection extends SyncRecord implements Parcelable, CollectionItem {

    public static final int ADDED = 0;
    public static final int DELETED = 1;
    public static final Parcelable.Creator<Collection> CREATOR = new CollectionCreator();
    private static final String TAG = "Collection";
    public User user;
    public long collectionId;
    /**
     * Bit flags; fromCollectionJSON reads grade, subject and the note parts only when the lowest
     * bit is set.
     */
    public int source;
    public int handleStatus;
    public String grade;

    public String subject;
    public Post post;
    public Question question;
    public Part questionPart;
    public Part answerPart;
    public Part summaryPart;
    public String shareUrl;
    public int deleteStatus;
    public long localId;
    /**
     * Created on demand by setStatus(int); while it is null, writeToParcel writes 0 in its place.
     */
    private QuestionListItem status;

    /**
     * Copies the part's image array into a new list; a missing part or image array gives an empty
     * list rather than null.
     */
    private static ArrayList<UploadableImage> getArrayListUploadableImage(Part part) {
        if (part != null && part.getImages() != null) {
            return new ArrayList<UploadableImage>(Arrays.asList(part.getImages()));
        }
        return new ArrayList<UploadableImage>();
    }

    public static Parcelable.Creator<Collection> getCreator() {
        return CREATOR;
    }

    /**
     * Always three entries in question, answer, summary order; a missing part gives "", but a part
     * with no description adds null.
     */
    public static ArrayList<String> getDescriptionFromCollection(Collection collection) {
        ArrayList<String> descriptionList = new ArrayList<String>();
        descriptionList.add(collection.getQuestionPart() == null ? "" : collection.getQuestionPart().getDescription());
        descriptionList.add(collection.getAnswerPart() == null ? "" : collection.getAnswerPart().getDescription());
        descriptionList.add(collection.getSummaryPart() == null ? "" : collection.getSummaryPart().getDescription());
        return descriptionList;
    }

    /**
     * Always three lists in the same order as getDescriptionFromCollection, so index i of both
     * lists refers to the same part.
     */
    public static ArrayList<ArrayList<UploadableImage>> getImagesFromCollection(Collection collection) {
        ArrayList<ArrayList<UploadableImage>> imageList = new ArrayList<ArrayList<UploadableImage>>(3);
        imageList.add(getArrayListUploadableImage(collection.getQuestionPart()));
        imageList.add(getArrayListUploadableImage(collection.getAnswerPart()));
        imageList.add(getArrayListUploadableImage(collection.getSummaryPart()));
        return imageList;
    }

    // Image urls arrive joined by '#'.
    private Part getPart(String description, String imageURLs) {
        Logger.debug(TAG, "getPart: description is " + description + " urls are " + imageURLs);
        // Returns null only when both inputs are null or empty; a description alone gives a part
        // with no image array.
        if (TextUtils.isEmpty(description) && TextUtils.isEmpty(imageURLs)) {
            return null;
        }
        Part part = new Part();
        part.setDescription(description);
        String[] imgUrls = null;
        if (!TextUtils.isEmpty(imageURLs)) {
            // String.split drops trailing empty strings, so "a#b#" gives two urls, while "a##b"
            // gives three with an empty middle one.
            imgUrls = imageURLs.split("#");
        }
        if (imgUrls != null && imgUrls.length > 0) {
            UploadableImage[] imgs = new UploadableImage[imgUrls.length];
            for (int i = 0; i < imgUrls.length; ++i) {
                if (imgs[i] == null) {
                    imgs[i] = new UploadableImage();
                }
                imgs[i].setUrl(imgUrls[i]);
            }
            part.setImages(imgs);
        }
        return part;
    }

    public static String getTag() {
        return TAG;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A missing key or parse error stops the fill at that point and is only logged, leaving the
     * fields set so far in place.
     */
    public void fromCollectionJSON(JSONObject jsonObject) {
        try {
            this.source = jsonObject.getInt("note_source");
            this.collectionId = jsonObject.getLong("note_id");
            this.deleteStatus = jsonObject.getInt("status");
            long imageSearchID = jsonObject.getLong("image_search_id");
            long postId = jsonObject.getLong("post_id");

            // Server times come in seconds and are stored in milliseconds: a create_time of 1700
            // becomes 1700000.
            this.serverCreateTime = jsonObject.getLong("create_time") * 1000L;
            this.serverUpdateTime = jsonObject.getLong("update_time") * 1000L;

            this.user = UserInfo.getInstance();

            setStatus(2);
            setLocalVersion(0);
            this.createTime = serverCreateTime;
            // createTime follows the server, while updateTime is the local time of this parse.
            this.updateTime = System.currentTimeMillis();
            Logger.debug(TAG, "" + this.source + " - source");
            // Example: a source of 3 has the lowest bit set and reads grade, subject and all three
            // parts; a source of 2 skips them, so they keep their earlier values.
            if ((source & 1) == 1) {
                this.grade = jsonObject.getString("grade");
                this.subject = jsonObject.getString("subject");

                String question_description = null;
                if (jsonObject.has("note_question_description")) {
                    question_description = jsonObject.getString("note_question_description");
                }
                String question_imagesURLs = null;
                if (jsonObject.has("note_question_image_urls")) {
                    question_imagesURLs = jsonObject.getString("note_question_image_urls");
                }
                this.questionPart = this.getPart(question_description, question_imagesURLs);

                String answer_description = null;
                if (jsonObject.has("note_answer_description")) {
                    answer_description = jsonObject.getString("note_answer_description");
                }
                String answer_imagesURLs = null;
                if (jsonObject.has("note_answer_image_urls")) {
                    answer_imagesURLs = jsonObject.getString("note_answer_image_urls");
                }
                this.answerPart = this.getPart(answer_description, answer_imagesURLs);

                String summary_description = null;
                if (jsonObject.has("note_summary_description")) {
                    summary_description = jsonObject.getString("note_summary_description");
                }
                String summary_imagesURLs = null;
                if (jsonObject.has("note_summary_image_urls")) {
                    summary_imagesURLs = jsonObject.getString("note_summary_image_urls");
                }
                this.summaryPart = this.getPart(summary_description, summary_imagesURLs);
            }

            // The detail is a JSON string nested in the object, so it is parsed a second time; its
            // grade and subject replace any read from the note fields.
            if (imageSearchID > 0 && jsonObject.has("image_search_detail")) {
                Logger.debug(TAG, "this is a question");
                question = new Question().fillFromCollection(new JSONObject(jsonObject.getString("image_search_detail")), Collection.this,
                        imageSearchID);
                setGrade(question.getGrade());
                setSubject(question.getSubject());
            }

            // Runs after the question block, so when both ids are set the post's grade and subject
            // are the ones kept.
            if (postId > 0 && jsonObject.has("post_detail")) {
                Logger.debug(TAG, "This is a post");
                post = new Post().fromFavoriteJSON(new JSONObject(jsonObject.getString("post_detail")),
                        Collection.this, postId, imageSearchID);
                setGrade(post.getGrade());
                setSubject(post.getSubject());
            }
        } catch (Exception e) {
            Logger.verbose(TAG, "fromCollectionJSON, error: " + e.toString());
        }
    }

    /**
     * Returns a pair of image url and client image name, taken from the question, else the post,
     * else the first image of the question part; with no such image both entries stay null, and
     * with one a null value becomes "".
     */
    @Override
    public String[] getAccessImageInCollectionListView() {
        String[] imageInfo;
        if (question != null) {
            imageInfo = question.getAccessImageInCollectionListView();
        } else if (post != null) {
            imageInfo = post.getAccessImageInCollectionListView();
        } else {
            imageInfo = new String[2];
            UploadableImage[] images = questionPart == null ? null : questionPart.getImages();
            if (images == null || images.length == 0) {
                return imageInfo;
            }

            UploadableImage image = images[0];
            imageInfo[0] = image.getUrl() == null ? "" : image.getUrl();
            imageInfo[1] = image.getClientImageName() == null ? "" : image.getClientImageName();
        }

        return imageInfo;
    }

    public Part getAnswerPart() {
        return answerPart;
    }

    public void setAnswerPart(Part answerPart) {
        this.answerPart = answerPart;
    }

    /**
     * A post takes precedence: 2 for a post, 1 for a question without a post, 0 for a note with
     * neither.
     */
    @Override
    public int getAskableType() {
        int type;
        if (post != null) {
            type = 2;
        } else if (question != null) {
            type = 1;
        } else {
            type = 0;
        }
        return type;
    }

    @Override
    public long getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(long id) {
        collectionId = id;
    }

    /**
     * 1 unless the entry holds a question and no post, in which case the question decides.
     */
    @Override
    public int getCollectionListViewType() {
        int viewType = 1;

        if (post == null && question != null) {
            viewType = question.getCollectionListViewType();
        }

        return viewType;
    }

    public int getDeleteStatus() {
        return deleteStatus;
    }

    public void setDeleteStatus(int deleteStatus) {
        this.deleteStatus = deleteStatus;
    }

    /**
     * Uses the edit time once it is above 0, otherwise the creation time.
     */
    @Override
    public String getDisplayTime() {
        return TimeFormatter.formatRelative(editTime > 0 ? editTime : createTime);
    }

    @Override
    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public int getHandleStatus() {
        return handleStatus;
    }

    public void setHandleStatus(int handleStatus) {
        this.handleStatus = handleStatus;
    }

    @Override
    public String getKnowledgePoint() {
        return null;
    }

    public long getLocalId() {
        return localId;
    }

    public void setLocalId(long id) {
        localId = id;
    }

    public Post getPost() {
        return post;
    }

    public void setPost(Post post) {
        this.post = post;
    }

    public Question getQuestion() {
        return question;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }

    public String getQuestionAbstract() {
        return (question != null) ? question.getAbstract() : "";
    }

    @Override
    public String getQuestionInformation() {
        String information = null;

        // Chooses the text source by getAskableType, so an entry with both a post and a question
        // takes its text from the post.
        if (getAskableType() == 0) {
            if (questionPart != null) {
                information = questionPart.description;
            }
        } else if (getAskableType() == 2) {
            if (post != null) {
                information = post.getQuestionInformation();
            }
        } else {
            if (question != null) {
                information = question.getAbstract();
            }
        }

        return information;
    }

    public Part getQuestionPart() {
        return questionPart;
    }

    public void setQuestionPart(Part questionPart) {
        this.questionPart = questionPart;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    @Override
    public QuestionListItem getStatus() {
        return status;
    }

    public void setStatus(QuestionListItem status) {
        this.status = status;
    }
    /**
     * Keeps an existing status object and only changes its questionStatus.
     */
    public void setStatus(int status) {
        if (this.status == null) {
            this.status = new QuestionListItem();
        }
        this.status.questionStatus = status;
    }

    @Override
    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public Part getSummaryPart() {
        return summaryPart;
    }

    public void setSummaryPart(Part summaryPart) {
        this.summaryPart = summaryPart;
    }

    @Override
    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * True only for a question without a post that reports itself solved.
     */
    public boolean whetherSolved() {
        boolean isSolved = false;
        if (question != null && post == null) {
            isSolved = question.isSolved();
        }

        return isSolved;
    }

    /**
     * The creator has to read back every value in exactly this order and count, repeated fields
     * included, or each later field shifts.
     */
    @Override
    public void writeToParcel(Parcel out, int flag) {
        out.writeLong(collectionId);
        out.writeInt(status == null ? 0 : status.questionStatus);
        out.writeInt(handleStatus);
        out.writeInt(deleteStatus);
        out.writeLong(localId);
        out.writeInt(localVersion);
        out.writeInt(source);
        out.writeString(grade);
        out.writeString(subject);
        out.writeString(shareUrl);
        out.writeInt(handleStatus);
        out.writeParcelable(post, 0);
        out.writeParcelable(question, 0);
        out.writeParcelable(user, 0);
        out.writeInt(version);
        out.writeInt(localVersion);
        out.writeLong(createTime);
        out.writeLong(editTime);
        out.writeLong(updateTime);
        out.writeLong(serverCreateTime);
        out.writeLong(serverUpdateTime);
        out.writeParcelable(questionPart, 0);
        out.writeParcelable(answerPart, 0);
        out.writeParcelable(summaryPart, 0);
    }

    public static class CollectionWrapper {
        public Collection collection;
    }

    /**
     * One section of a note: free text plus any images, written to the Parcel as the description
     * followed by a Parcelable array.
     */
    public static class Part implements Parcelable {
        public static final Parcelable.Creator<Part> CREATOR = new CollectionPartCreator();
        private String description;
        private UploadableImage[] images;

        public Part() {
            super();
        }

        public Part setDescription(String description) {
            this.description = description;
            return this;
        }

        public Part setImages(UploadableImage[] images) {
            this.images = images;
            return this;
        }

        public UploadableImage[] getImages() {
            return images;
        }

        public String getDescription() {
            return description;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(description);
            dest.writeParcelableArray(images, 0);
        }

    }
}
