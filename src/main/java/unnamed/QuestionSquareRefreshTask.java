package unnamed;

import com.obtezo.zuoyeshenqi.afanti.fragment.QuestionSquareFragment;

import java.util.TimerTask;

/**
 * Timer-driven reload that runs only while the fragment allows auto refresh.
 */
public class QuestionSquareRefreshTask extends TimerTask {
  final QuestionSquareFragment owner;
  
  public QuestionSquareRefreshTask(QuestionSquareFragment owner)
  {
    this.owner = owner;
  }
  
    @Override
    public void run() {
      // This runs on the Timer thread, not the UI thread.
      if (QuestionSquareFragment.shouldAutoRefresh(owner)) {
        QuestionSquareFragment.loadPosts(owner, 0, 2);
      }
    }
}
