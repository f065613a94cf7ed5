/*
 * Volley error callback. It reports a failed load to the controller as a LoadResult with a null
 * body, so handleResult clears the loading state.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PageErrorListener implements Response.ErrorListener {
    final PagedListController owner;
    /**
     * Holds the mode value the controller passes in: refresh or load more.
     */
    final int page;

    PageErrorListener(PagedListController owner, int page) {
        this.owner = owner;
        this.page = page;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.handleResult(owner.new LoadResult(page, null));
    }
}
