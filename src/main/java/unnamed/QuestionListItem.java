/*
 * Holds display state for one question in a list: solve status, visibility, status text and status
 * icon resource.
 */
package unnamed;

public class QuestionListItem {
    public static final int UNSOLVED = 0; //题目的未解决状态
    public static final int SOLVED = 1;

    /**
     * Starts at 0, which is UNSOLVED, until markThisQuestionAsSolved is called.
     */
    private int solveStatus; //表示当前提问是否已解决

    private int visibility;

    private long search_result_question_id;

    public String optionsText;

    public String statusText;

    public int statusIconResource;

    public int questionStatus;

    public int getSolveStatus() {
        return solveStatus;
    }

    public int getVisibility() {
        return visibility;
    }

    public void markThisQuestionAsSolved() {
        solveStatus = SOLVED;
    }

    public void markThisQuestionAsUnsolved() {
        solveStatus = UNSOLVED;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }
}
