/*
 * Drives a pull-to-refresh list that loads pages over the network. Pull gestures go through
 * RefreshListener to requestPage, which builds a form request from the DataSource and queues it.
 * The success and error listeners then feed a LoadResult back to handleResult. handleResult either
 * replaces the list and the adapter (refresh) or appends to the list (load more), using the
 * AdapterProvider. It always clears the isLoading flag, which is shared with RefreshListener to
 * keep one request in flight at a time. A DataSource and an AdapterProvider must be set before the
 * first successful response arrives.
 */
package unnamed;

import android.view.View;
import android.widget.BaseAdapter;

import com.android.volley.Request;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

import java.util.ArrayList;

/**
 * Controller for requesting paged list data
 */
public class PagedListController<T> {
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOAD_MORE = 2;
    private PullToRefreshAdapterViewBase refreshView;
    private BaseAdapter adapter;
    /**
     * Package-visible so RefreshListener can choose between refresh and load more. It is null
     * until the first successful parse.
     */
    ArrayList<T> dataList;
    /**
     * True from requestPage until handleResult or cancelRequests runs; while set, new requests are
     * ignored.
     */
    boolean isLoading;

    private View errorView;
    private View emptyView;
    private View progressView;
    private AutoLoadMoreListener loader;

    private DataSource<T> dataSource;
    private AdapterProvider<T> adapterProvider;

    /**
     * Rejects null right away and installs the pull listener, so gestures can start requests from
     * then on.
     */
    public PagedListController(PullToRefreshAdapterViewBase refreshView) {
        if (refreshView == null) {
            throw new NullPointerException("refreshView should not be null");
        }
        this.refreshView = refreshView;
        bindRefreshListener();
    }

    /**
     * The mode is MODE_REFRESH or MODE_LOAD_MORE. It is passed to the data source to shape the
     * request and comes back inside the LoadResult.
     */
    void requestPage(int mode) {
        if (isLoading) {
            return; //is also matched in RefreshListener
        }
        isLoading = true;
        if (dataSource != null) {
            FormRequest2.Builder builder = new FormRequest2.Builder();
            dataSource.configureRequest(builder, mode);
            builder.setListener(new PageSuccessListener(this, mode));
            builder.setErrorListener(new PageErrorListener(this, mode));
            Request request = builder.build();
            request.setTag(toString()); //tag should be unique, so here we use toString method as tag.
            NetworkManager.getInstance().addRequest(request);
        }
    }

    void handleResult(LoadResult result) {
        // A failed request (null body) shows the empty state only when no list or adapter exists
        // yet; content already on screen stays.
        if (result.body == null) {
            if (adapter == null || dataList == null) {
                showEmptyState();
            }
        } else {
            // A non-zero first status is passed to the provider, and the list and adapter are left
            // untouched.
            int status = StatusDecoder.getFirstStatus(result.body);
            if (status != 0) {
                if (adapterProvider != null) {
                    adapterProvider.onError(status);
                }
            } else if (result.mode == MODE_REFRESH) {
                // Refresh discards the old list and creates a new adapter instead of notifying the
                // old one.
                dataList = dataSource.parseList(result.body, result.mode);
                if (adapterProvider == null) {
                    throw new NullPointerException("onLoadStatusListener is null, adapter should be returned in method getAdapter(dataList)");
                }
                adapter = adapterProvider.createAdapter(dataList);
                refreshView.setAdapter(adapter);
            } else if (result.mode == MODE_LOAD_MORE) {
                if (dataList != null) {
                    // Load more appends the parsed page to the existing list in place, so the
                    // current adapter only needs notifyDataSetChanged. Example: 20 items plus a
                    // 10-item page gives 30.
                    dataList.addAll(dataSource.parseList(result.body, result.mode));
                } else {
                    dataList = dataSource.parseList(result.body, result.mode);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                } else {
                    if (adapterProvider == null) {
                        throw new NullPointerException("onLoadStatusListener is null, adapter should be returned in method getAdapter(dataList)");
                    }
                    adapter = adapterProvider.createAdapter(dataList);
                    refreshView.setAdapter(adapter);
                }
            }
        }
        // Runs on every path, including errors, so the next pull can start a request and the
        // refresh indicator stops.
        isLoading = false;
        refreshView.onRefreshComplete();
    }

    private void bindRefreshListener() {
        refreshView.setOnRefreshListener(new RefreshListener(this));
    }

    public void hideLoader() {
        if (loader != null) {
            loader.resetLoading();
        }
    }

    /**
     * Carries the request mode and the response body; the body is null for a failed request.
     */
    class LoadResult {
        public int mode;
        public String body;

        LoadResult(int mode, String body) {
            this.mode = mode;
            this.body = body;
        }
    }

    public void setErrorView(View errorView) {
        this.errorView = errorView;
    }

    public void setDataSource(DataSource<T> dataSource) {
        this.dataSource = dataSource;
    }

    public void setAdapterProvider(AdapterProvider<T> adapterProvider) {
        this.adapterProvider = adapterProvider;
    }

    /**
     * Passing false does not remove an existing loader; the method only creates a loader the first
     * time it is enabled.
     */
    public void setLoadingEnabled(boolean loadingEnabled) {
        if (loadingEnabled && loader == null) {
            loader = new AutoLoadMoreListener(refreshView);
        }
    }

    public ArrayList<T> getDataList() {
        return dataList;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    /**
     * Hides the progress view if one is set, and otherwise hides the list itself. It then shows
     * the empty view, or the error view when no empty view is set.
     */
    public void showEmptyState() {
        if (refreshView != null) {
            if (progressView != null) {
                progressView.setVisibility(View.GONE);
            } else {
                refreshView.setVisibility(View.GONE);
            }
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
                if (errorView != null) {
                    errorView.setVisibility(View.GONE);
                }
            } else if (errorView != null) {
                errorView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setProgressView(View progressView) {
        this.progressView = progressView;
    }

    /**
     * The list is always hidden. The error view is shown, and the empty view hidden, only when an
     * error view exists.
     */
    public void showErrorState() {
        if (refreshView != null) {
            refreshView.setVisibility(View.GONE);
            if (errorView != null) {
                errorView.setVisibility(View.VISIBLE);
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
            }
        }
    }

    public void showContent() {
        // Hides the progress view, as showEmptyState does with it.
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
        if (refreshView != null) {
            refreshView.setVisibility(View.VISIBLE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels by the same toString tag that requestPage sets, and clears isLoading so a new
     * request can start.
     */
    public void cancelRequests() {
        NetworkManager.getInstance().cancelRequestsByTag(toString());
        isLoading = false;
    }

    public void refresh() {
        requestPage(MODE_REFRESH);
    }

    /**
     * Supplies request parameters and parses response bodies; both methods receive the same mode
     * value.
     */
    public interface DataSource<T> {
        ArrayList<T> parseList(String response, int mode);

        void configureRequest(FormRequest2.Builder builder, int mode);
    }

    /**
     * Creates the adapter for a newly loaded list and receives non-zero status codes.
     */
    public interface AdapterProvider<T> {
        BaseAdapter createAdapter(ArrayList<T> dataList);

        void onError(int status);
    }
}
