/*
 * Handles the submit click on the goods-exchange form. When the activity allows a click and its
 * required-field check passes, it reads the user id, the goods id and the five text inputs and
 * starts a SubmitExchangeTask. Otherwise it shows the first validation message.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti.activity.ConvertGoodsActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class ConvertGoodsClickListener2 implements View.OnClickListener {
    final ConvertGoodsActivity activity;

    public ConvertGoodsClickListener2(ConvertGoodsActivity convertGoodsActivity) {
        this.activity = convertGoodsActivity;
    }

    public void onClick(View v) {
        if (ConvertGoodsActivity.isClickAllowed(this.activity)) {
            // Collects the validation messages; only the first entry is ever shown.
            ArrayList<String> list = new ArrayList();
            if (ConvertGoodsActivity.validateRequiredFields(this.activity, list)) {
                int userId = UserInfo.getInstance().getUserId();
                int mGoodsId = ConvertGoodsActivity.getGoodsItem(this.activity).getGoodsId();
                String mName = ConvertGoodsActivity.getNameInput(this.activity).getText().toString();
                String mPhone = ConvertGoodsActivity.getPhoneInput(this.activity).getText().toString();
                String mQQ = ConvertGoodsActivity.getQqInput(this.activity).getText().toString();
                String mAddress = ConvertGoodsActivity.getAddressInput(this.activity).getText().toString();
                String mNote = ConvertGoodsActivity.getNoteInput(this.activity).getText().toString();
                // Arguments go in the constructor's order, which puts phone and QQ before name,
                // not in the order the fields are read above.
                this.activity.new SubmitExchangeTask(userId, mGoodsId, mPhone, mQQ, mName, mAddress, mNote).execute(new Void[0]);
                return;
            }
            // Reached only when validation failed; duration 1 is Toast.LENGTH_LONG.
            Toast.makeText(this.activity, (CharSequence) list.get(0), 1).show();
        }
    }
}
