/*
 * Scroll callbacks for the discussion board list. Reaching the bottom starts a load-more refresh,
 * and any change in scroll state hides the soft keyboard.
 */
package unnamed;

import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDiscusBoardActivity;

public class QuestionDiscusBoardScrollListener implements AbsListView.OnScrollListener
{
    final QuestionDiscusBoardActivity activity;

    public QuestionDiscusBoardScrollListener( QuestionDiscusBoardActivity activity )
    {
        this.activity = activity;
    }

    public void onScroll( AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount )
    {
        // Reached the end of the list: start loading more
        if ( firstVisibleItem + visibleItemCount >= totalItemCount && !QuestionDiscusBoardActivity.isLoadingMore( this.activity ) && firstVisibleItem != 0 )
        {
            // Example: first visible 20 with 8 visible out of 28 triggers a load. A first row of 0
            // never does, so a list that fits on screen does not load more. The loading flag
            // blocks repeat triggers, and nothing here clears it.
            PullRefreshStarter.setRefreshing(QuestionDiscusBoardActivity.getPullToRefreshListView( this.activity ), PullToRefreshBase.Mode.PULL_FROM_END);
            QuestionDiscusBoardActivity.setLoadingMore( this.activity, true );
        }

    }

    public void onScrollStateChanged( AbsListView view, int scrollState )
    {
        // Runs on every scroll-state change, idle included, so the keyboard is closed once the
        // user starts scrolling the list; "input_method" is the input method service name.
        InputMethodManager inputMethodManager = ( InputMethodManager ) this.activity.getSystemService( "input_method" );
        inputMethodManager.hideSoftInputFromWindow( view.getWindowToken(), 0 );
    }
}
