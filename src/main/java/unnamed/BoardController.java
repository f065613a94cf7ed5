package unnamed;

/**
 * The connecting screen as the whiteboard activity drives it through the signalling steps.
 */
public interface BoardController
{
    /**
     * Connecting to the signalling server has begun.
     */
    void onBoardEvent();

    /**
     * The invite (or the join of a group class) went through; waiting for the teacher.
     */
    void onConnectingWait();

    /**
     * The teacher accepted.
     */
    void onConnected();

    /**
     * Voice and both sides are ready; the class can begin.
     */
    void onConnectReady();
}
