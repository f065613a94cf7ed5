package unnamed;

import com.obtezo.zuoyeshenqi.afanti.basicclass.User;

public interface CollectionItem {
    /**
     * Values that getAskableType() may return.
     */
    public static final int ASKABLE_UNKNOWN = 0;
    public static final int ASKABLE_YES = 1;
    public static final int ASKABLE_NO = 2;

    public int getCollectionListViewType();

    public QuestionListItem getStatus();

    public String getDisplayTime();

    public long getCollectionId();

    public String getQuestionInformation();

    public String getSubject();

    public String getGrade();

    public User getUser();

    public String[] getAccessImageInCollectionListView();

    public String getKnowledgePoint();

    public int getAskableType();
}
