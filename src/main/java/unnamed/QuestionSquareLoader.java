package unnamed;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.adapter.QuestionSquareListAdapter;
import com.obtezo.zuoyeshenqi.afanti.fragment.QuestionSquareFragment;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

/**
 * Loads the post list from cached responses for the fragment's current list type, then rebuilds
 * the adapter and re-enables pull-from-start refresh.
 */
public class QuestionSquareLoader implements Runnable {
  final QuestionSquareFragment owner;
  
  public QuestionSquareLoader(QuestionSquareFragment owner)
  {
    this.owner = owner;
  }
  
    @Override
    public void run() {
      String response;
      // List type 103 reads answered posts; 102 reads search posts with parameters (1, 2); any
      // other type reads search posts with (1, 1) plus the flying info.
      if (owner.getCurrentType() == 103) {
        response = NetworkManager.getInstance().getCachedResponse(ObtezoUtils.DEFAULT_HOST + "/post/get_answered_posts/");
        QuestionSquareFragment.setPosts(owner, QuestionSquareFragment.parsePosts(owner, response));
      } else if (owner.getCurrentType() == 102) {
        response = NetworkManager.getInstance().getCachedResponse(ObtezoUtils.DEFAULT_HOST +
                        "/image_search/get_posts/" + QuestionSquareFragment.buildParams(owner, 1, 2).values().toString());
        QuestionSquareFragment.setPosts(owner, QuestionSquareFragment.parseSearchPosts(owner, response));
      } else {
        response = NetworkManager.getInstance().getCachedResponse(ObtezoUtils.DEFAULT_HOST +
                        "/image_search/get_posts/" + QuestionSquareFragment.buildParams(owner, 1, 1).values().toString());
        QuestionSquareFragment.setPosts(owner, QuestionSquareFragment.parseSearchPosts(owner, response));
  
        response = NetworkManager.getInstance().getCachedResponse(ObtezoUtils.DEFAULT_HOST + "/post/get_flying_info/");
        owner.parseFlyingInfo(response);
      }
      // The adapter is rebuilt from whatever post list the branch above stored, so it must come
      // after setPosts.
      QuestionSquareFragment.setAdapter(owner, new QuestionSquareListAdapter(QuestionSquareFragment.getPostList(owner), QuestionSquareFragment.getParentActivity(owner), owner.getCurrentType()));
      QuestionSquareFragment.refreshAdapter(owner);
      PullRefreshStarter.setRefreshing(QuestionSquareFragment.getRefreshListView(owner), PullToRefreshBase.Mode.PULL_FROM_START);
    }
}
