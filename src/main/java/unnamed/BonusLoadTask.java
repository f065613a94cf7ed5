/*
 * Runs on the handler's thread after BonusFetchThread has stored a response, and applies it to
 * BonusActivity's list. A null response shows the network error view, a nonzero status toasts the
 * server message, and status 0 parses GetRedPackets. Compared with BonusExpireLoadTask, it shows a
 * no-more view instead of a toast and uses BonusAdapter. The last expire time is the paging
 * cursor: 0 loads and replaces the first page, and each non-empty page moves it to the last item's
 * expire_time.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.BonusActivity;
import com.obtezo.zuoyeshenqi.afanti.pojo.GetRedPackets;

/**
 * 停止刷新,隐藏正在加载图标,并显示拉取到的红包数据
 */
public class BonusLoadTask implements Runnable {
	final BonusActivity activity;

	public BonusLoadTask(BonusActivity activity) {
        this.activity = activity;
    }

    @Override
	public void run() {
		// Stops the pull-to-refresh indicator before any outcome is handled.
		BonusActivity.getRefreshView(activity).onRefreshComplete();

		activity.dismissProgress();

		if (BonusActivity.getResponse(activity) != null) {
			BonusActivity.getNetworkErrorView(activity).setVisibility(View.GONE);
			StatusResult result = StatusDecoder
					.parseResultFromMeta(BonusActivity.getResponse(activity));
			// A null meta result is treated as a network failure.
			if (result == null) {
				ToastUtil2.showShort(
						"请检查网络!");
			} else if (result.getStatus() == 0) {
				// 状态为0
				String data = StatusDecoder.getDataFromResponse(BonusActivity.getResponse(activity));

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
							// 不是第一次拉取时显示没有更多，否则显示空页面
							if (BonusActivity.getLastExpireTime(activity) != 0) {
								BonusActivity.getNoMoreView(activity).setVisibility(
										View.VISIBLE);
							} else {
								BonusActivity.getEmptyView(activity).setVisibility(
										View.VISIBLE);
							}

						} else {
							// 第一次拉取时替换数据，否则追加
							if (BonusActivity.getLastExpireTime(activity) == 0) {

								if (BonusActivity.getAdapter(activity) == null) {
									BonusActivity
											.setAdapter(activity,
													new BonusAdapter(
															activity,
															getRedPackets.items));
									BonusActivity.getListView(activity).setAdapter(
											BonusActivity.getAdapter(activity));
								} else {
									BonusActivity.getAdapter(activity).setBonuses(
											getRedPackets.items);
								}
							} else {
								// An adapter still missing on a later page is created with just
								// that page's items.
								if (BonusActivity.getAdapter(activity) == null) {
									BonusActivity
											.setAdapter(activity,
													new BonusAdapter(
															activity,
															getRedPackets.items));
									BonusActivity.getListView(activity).setAdapter(
											BonusActivity.getAdapter(activity));
								} else {
									// Appends; the cursor then moves to this page's last
									// expire_time. For example, if the final item has 1500, the
									// next pull-up passes 1500 to getBonusList.
									BonusActivity.getAdapter(activity).addBonuses(
											getRedPackets.items);
								}
							}
							// 记录最后一条的过期时间，用于下次拉取
                            BonusActivity.setLastExpireTime(activity, getRedPackets.items.get(
                                    getRedPackets.items.size() - 1).expire_time
                            );
						}
					}
				}
			} else {
				ToastUtil2.showShort(result.getMessage());
			}

		} else {
			BonusActivity.getNetworkErrorView(activity).setVisibility(View.VISIBLE);
		}
	}
}
