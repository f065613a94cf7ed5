/*
 * Shows recharge cards and drives their activation. getView binds each card and attaches a button
 * listener; a click opens a confirm dialog through showConfirmDialog, and confirming calls
 * activateCard, which shows progress and starts a background request. That request thread writes
 * the raw reply into responseJson and posts a result runnable to handler, which updates the card
 * and refreshes the list. activity, handler and responseJson are package-visible because those
 * helper classes read them.
 */
package unnamed;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.activity.RechargeCardsActivity;
import com.obtezo.zuoyeshenqi.afanti.pojo.RechargeCard;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值卡的adapter
 */

public class RechargeCardAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private List<RechargeCard> cards;

    RechargeCardsActivity activity;

    /**
     * Created without a Looper argument, so it posts to the thread that constructs the adapter;
     * the result runnable touches views and so runs there.
     */
    final Handler handler = new Handler();

    public RechargeCardAdapter(RechargeCardsActivity context, List<RechargeCard> list) {
        this.activity = context;
        this.cards = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // An empty list still reports one row, so a single blank row shows; getView binds nothing
        // for a position past the end of cards.
        return cards.size() == 0 ? 1 : cards.size();
    }

    public RechargeCard getCard(int index) {
        return cards.get(index);
    }

    public List<RechargeCard> getCards() {
        return cards == null ? new ArrayList<RechargeCard>() : cards;
    }

    public void setCards(List<RechargeCard> list) {
        // A null or empty list is ignored and the current cards stay, so this cannot be used to
        // clear the list.
        if (list == null || list.size() == 0) {
            return;
        }
        this.cards = list;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return getCard(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RechargeCardViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new RechargeCardViewHolder();
            convertView = inflater.inflate(R.layout.recharge_card_content, null);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.recharge_card_title);
            viewHolder.statusView = (TextView) convertView.findViewById(R.id.recharge_card_status);
            viewHolder.durationView = (TextView) convertView.findViewById(R.id.recharge_card_duration);
            viewHolder.answerTimesView = (TextView) convertView.findViewById(R.id.recharge_card_times);
            viewHolder.validityView = (TextView) convertView.findViewById(R.id.recharge_card_validity);
            viewHolder.actionButton = (Button) convertView.findViewById(R.id.recharge_card_button);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RechargeCardViewHolder) convertView.getTag();
        }

        // 列表为空时getCount返回1，此时显示空行
        RechargeCard rechargeCard = position < cards.size() ? cards.get(position) : null;
        if (rechargeCard != null) {
            viewHolder.titleView.setText(rechargeCard.package_title);
            // tutor_duration is split into minutes and seconds, e.g. 125 gives 2 minutes 5
            // seconds.
            int minute = rechargeCard.tutor_duration / 60;
            int second = rechargeCard.tutor_duration % 60;
            viewHolder.durationView.setText("辅导时长:" + minute + "分" + second + "秒");
            viewHolder.answerTimesView.setText("求助题数:" + rechargeCard.answer_times + "题");
            // 0未激活/1已激活
            if (rechargeCard.active == 0) {
                viewHolder.statusView.setText("套餐包含");
                viewHolder.validityView.setText("自激活日期起有效期" + rechargeCard.valid_days + "天(请在" + rechargeCard.active_exp_time + "前激活)");
                // An inactive card with zero valid days gets a selected, disabled button;
                // otherwise the button is enabled so the user can activate it. Both states are set
                // on every bind because rows are recycled.
                if (rechargeCard.valid_days == 0) {
                    viewHolder.actionButton.setSelected(true);
                    viewHolder.actionButton.setEnabled(false);
                    viewHolder.actionButton.setBackgroundResource(R.drawable.recharge_card_button_selector);
                } else {
                    viewHolder.actionButton.setSelected(false);
                    viewHolder.actionButton.setEnabled(true);
                    viewHolder.actionButton.setBackgroundResource(R.drawable.recharge_card_button_back);
                }
            } else {
                // An activated card always gets a disabled button, so its click listener never
                // fires.
                viewHolder.statusView.setText("套餐剩余");
                viewHolder.validityView.setText("还剩" + rechargeCard.valid_days + "天过期");
                viewHolder.actionButton.setSelected(true);
                viewHolder.actionButton.setEnabled(false);
                viewHolder.actionButton.setBackgroundResource(R.drawable.recharge_card_button_selector);
            }
            // The button label is the card's package_status text, which a successful activation
            // reply overwrites.
            viewHolder.actionButton.setText(rechargeCard.package_status);
            viewHolder.actionButton.setOnClickListener(new RechargeButtonClickListener(this, rechargeCard));
        }
        return convertView;
    }

    void showConfirmDialog(RechargeCard card) {
        CommonDialog dialog = new CommonDialog(activity);
        // The literal %1$s in the string resource is replaced with valid_days, e.g. valid_days 30
        // puts 30 in its place.
        dialog.setTitle((CharSequence) activity.getResources().getString(R.string.card_dialog_activate_info).replace("%1$s", String.valueOf(card.valid_days)));
        // The negative-side button carries the activate action and the positive-side button the
        // return action.
        dialog.setNegativeButton(activity.getResources().getString(
                R.string.card_dialog_activate_button), new ActivateConfirmListener(this, card));
        dialog.setPositiveButton(activity.getResources().getString(
                R.string.dialog_return), new ActivateCancelListener(this));
        dialog.createDialog().show();
    }

    void activateCard(RechargeCard card) {
        // Progress is shown before the thread starts; ActivateResultRunnable dismisses it on every
        // path.
        activity.showProgress("激活中...");
        final Runnable callback = new ActivateResultRunnable(this, card);
        new ActivateRequestThread(this, card, callback).start();
    }

    /**
     * Raw activation reply, written by ActivateRequestThread and read by ActivateResultRunnable
     * after the handler post; one field serves every activation.
     */
    String responseJson;

    static class RechargeCardViewHolder {
        TextView titleView;
        TextView statusView;
        TextView durationView;
        TextView answerTimesView;
        TextView validityView;
        Button actionButton;
    }

}
