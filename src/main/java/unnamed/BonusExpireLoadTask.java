/*
 * Runs on the handler's thread after BonusExpireFetchThread has stored a response, and applies it
 * to BonusExpireActivity's list. A null response shows the network error view, and a nonzero
 * status toasts the server message. Status 0 parses the data into GetRedPackets, then shows the
 * empty view, toasts no more data, or fills the adapter. The activity's last expire time is the
 * paging cursor shared with the fetch thread and the refresh listener: 0 means a first page, and
 * each non-empty page moves it to the last item's expire_time.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.BonusExpireActivity;
import com.obtezo.zuoyeshenqi.afanti.pojo.GetRedPackets;

/**
 * 停止刷新,隐藏正在加载图标,并显示拉取到的过期红包数据
 */
public class BonusExpireLoadTask implements Runnable {
	final BonusExpireActivity activity;

	public BonusExpireLoadTask(BonusExpireActivity activity) {
        this.activity = activity;
    }

    @Override
	public void run() {
		// Done before any branch so the pull indicator stops on every outcome, errors included.
		BonusExpireActivity.getRefreshView(this.activity).onRefreshComplete();

		this.activity.dismissProgress();

		if (BonusExpireActivity.getResponse(this.activity) != null) {
			BonusExpireActivity.getNetworkErrorView(this.activity).setVisibility(View.GONE);
			StatusResult result = StatusDecoder
					.parseResultFromMeta(BonusExpireActivity.getResponse(this.activity));
			// A null parse of the meta part is reported as a network problem rather than with a
			// server message.
			if (result == null) {
				ToastUtil2.showShort(
						"请检查网络!");
			} else if (result.getStatus() == 0) {
				// 状态为0
				String data = StatusDecoder.getDataFromResponse(
						BonusExpireActivity.getResponse(this.activity));

				// With status 0 but an empty data string, no view is changed.
				if (!TextUtils.isEmpty(data)) {
					GetRedPackets getRedPackets = RegistryLocator.get(data,
							GetRedPackets.class);
					if (getRedPackets == null) {
						// 解析错误
						ToastUtil2.showShort("获取数据错误!");
					} else {
						// 网络请求的数据问题
						if (getRedPackets.items == null
								|| getRedPackets.items.size() <= 0) {
							// 不是第一次拉取时提示没有更多，否则显示空页面
							if (BonusExpireActivity.getLastExpireTime(this.activity) != 0) {
								ToastUtil2.showShort(this.activity.getString(R.string.no_more_data));
							} else {
								BonusExpireActivity.getEmptyView(this.activity).setVisibility(
										View.VISIBLE);
							}

						} else {
							// 第一次拉取时替换数据，否则追加
							if (BonusExpireActivity.getLastExpireTime(this.activity) == 0) {

								// With no adapter yet, one is created from this page and attached
								// to the list view on both first and later pages; on a first page
								// an existing adapter has its items replaced.
								if (BonusExpireActivity.getAdapter(this.activity) == null) {
									BonusExpireActivity
											.setAdapter(this.activity,
													new BonusFooterAdapter(
															this.activity,
															getRedPackets.items));
									BonusExpireActivity.getListView(this.activity)
											.setAdapter(
													BonusExpireActivity.getAdapter(this.activity));
								} else {
									BonusExpireActivity.getAdapter(this.activity)
											.setBonuses(getRedPackets.items);
								}
							} else {
								if (BonusExpireActivity.getAdapter(this.activity) == null) {
									BonusExpireActivity
											.setAdapter(this.activity,
													new BonusFooterAdapter(
															this.activity,
															getRedPackets.items));
									BonusExpireActivity.getListView(this.activity)
											.setAdapter(
													BonusExpireActivity.getAdapter(this.activity));
								} else {
									// Later pages append, so each pull-up grows the list.
									BonusExpireActivity.getAdapter(this.activity)
											.addBonuses(getRedPackets.items);
								}
							}
							// 记录最后一条的过期时间，用于下次拉取
                            BonusExpireActivity.setLastExpireTime(this.activity, getRedPackets.items
                                    .get(getRedPackets.items.size() - 1).expire_time
                            );
						}
					}
				}
			} else {
				ToastUtil2.showShort(result.getMessage());
			}

		} else {
			BonusExpireActivity.getNetworkErrorView(this.activity).setVisibility(View.VISIBLE);
		}
	}
}
