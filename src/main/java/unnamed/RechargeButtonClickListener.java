/*
 * Click handler for a card's action button; each instance is bound to one card and opens the
 * adapter's activation confirm dialog for it.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.pojo.RechargeCard;

/**
 * 卡激活或者消费了的点击事件
 */
class RechargeButtonClickListener implements View.OnClickListener {

    private final RechargeCardAdapter adapter;
    private final RechargeCard card;

    RechargeButtonClickListener(RechargeCardAdapter adapter, RechargeCard card) {
        this.adapter = adapter;
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        adapter.showConfirmDialog(card);
    }
}
