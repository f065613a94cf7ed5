/*
 * Opens the prepaid-card help screen. It passes a fixed help page address as TARGET_URL and an
 * escaped title string as TITLE, and starts the Intent through the fragment.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.HowToBuyPrepaidCardActivity;

class HowToBuyClickListener implements View.OnClickListener {
    final CodeChargeFragment owner;

    HowToBuyClickListener(CodeChargeFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        //打开如何购买页面
        Intent intent = new Intent(owner.getActivity(), HowToBuyPrepaidCardActivity.class);
        intent.putExtra("TARGET_URL", "http://recharge-help.example/rechargeabledescription/");
        intent.putExtra("TITLE", "\u5982\u4f55\u8d2d\u4e70");
        owner.startActivity(intent);
    }
}
