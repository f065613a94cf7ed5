package unnamed;

import com.obtezo.zuoyeshenqi.afanti.fragment.QuestionSquareFragment;

/**
 * Reloads posts with arguments (0, 2) whenever it runs.
 */
public class QuestionSquareRefreshRunnable implements Runnable {
  final QuestionSquareFragment owner;
  
  public QuestionSquareRefreshRunnable(QuestionSquareFragment owner)
  {
    this.owner = owner;
  }
  
    @Override
    public void run() {
      QuestionSquareFragment.loadPosts(owner, 0, 2);
    }
}
