/*
 * Turns the stored JSON reply into list state on whichever thread runs it. It first clears the
 * refresh and progress indicators, then handles an empty reply with the back button or parses
 * status, msg and data. Status 0 stores the decoded records and fills or extends the adapter; any
 * other status shows msg as a toast.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.RechargeCardsActivity;
import com.obtezo.zuoyeshenqi.afanti.pojo.WhiteboardPackageRecords;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the fetched recharge records and shows them in the list.
 */
public class RechargeRecordsUpdater implements Runnable {
    final RechargeCardsActivity activity;

    public RechargeRecordsUpdater(RechargeCardsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Both indicators stop first, so they end in every branch that follows, including a parse
        // failure.
        RechargeCardsActivity.getRefreshList(activity).onRefreshComplete();
        activity.dismissProgress();
        // An empty or null reply leaves only the back button visible.
        if (TextUtils.isEmpty(RechargeCardsActivity.getResponse(activity))) {
            RechargeCardsActivity.getBackButton(activity).setVisibility(View.VISIBLE);
            RechargeCardsActivity.getRefreshList(activity).setVisibility(View.GONE);
        } else {
            try {
                JSONObject obj = new JSONObject(RechargeCardsActivity.getResponse(activity));
                int rtnCode = obj.getInt("status");
                String msg = obj.getString("msg");
                // All three keys are read before status is checked. A reply missing data therefore
                // throws JSONException even on an error status, and no toast is shown.
                String data = obj.getString("data");
                if (rtnCode == 0) {
                    RechargeCardsActivity.setRecords(activity,
                            RegistryLocator.get(data, WhiteboardPackageRecords.class));

                    // A null or empty record list changes nothing on screen, and the earlier
                    // visibility stays.
                    if (RechargeCardsActivity.getRecords(activity).records != null
                            && RechargeCardsActivity.getRecords(activity).records.size() > 0) {
                        RechargeCardsActivity.getBackButton(activity).setVisibility(View.GONE);
                        RechargeCardsActivity.getRefreshList(activity).setVisibility(View.VISIBLE);
                        // The first non-empty page creates the adapter, and later pages reuse it.
                        if (RechargeCardsActivity.getAdapter(activity) == null) {
                            RechargeCardsActivity.setAdapter(activity, new RechargeCardAdapter(activity,
                                    RechargeCardsActivity.getRecords(activity).records));
                            RechargeCardsActivity.getListView(activity).setAdapter(
                                    RechargeCardsActivity.getAdapter(activity));
                        } else {
                            // Page index 0 replaces the cards and starts the list over. Any other
                            // page adds its records after the cards already shown and then
                            // notifies the list.
                            if (RechargeCardsActivity.getPageIndex(activity) != 0) {
                                RechargeCardsActivity.getAdapter(activity).getCards()
                                        .addAll(RechargeCardsActivity.getRecords(activity).records);
                                RechargeCardsActivity.getAdapter(activity).notifyDataSetChanged();
                            } else {
                                RechargeCardsActivity.getAdapter(activity)
                                        .setCards(RechargeCardsActivity.getRecords(activity).records);
                            }
                        }
                    }
                } else {
                    ToastUtil2.showShort(msg);
                }
            } catch (JSONException e) {
                // A parse failure is only printed, and the user sees no message.
                e.printStackTrace();
            }
        }
    }
}
