/*
 * Page name constants equal to two activity class names.
 */
package unnamed;

public class PageNames {
    public static final String SQUARE_PAGE_NAME = "QuestionSquareActivity";
    public static final String DETAIL_PAGE_NAME = "QuestionDetailActivity";
}
