/*
 * Volley success callback. It wraps the response body and the stored mode in a LoadResult and
 * hands it to the controller's handleResult.
 */
package unnamed;

import com.android.volley.Response;

class PageSuccessListener implements Response.Listener<String> {
    final PagedListController owner;
    final int page;

    PageSuccessListener(PagedListController owner, int page) {
        this.owner = owner;
        this.page = page;
    }

    @Override
    public void onResponse(String body) {
        owner.handleResult(owner.new LoadResult(page, body));
    }
}
