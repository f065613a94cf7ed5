/*
 * Shows a confirmation dialog asking whether to call the customer-service number from string
 * resources; confirming passes the number to DialPhoneListener, and cancelling only dismisses.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

public class CustomerServiceDialog {
    public static void showCallDialog(Activity context) {
        String phoneNum = context.getResources().getString(R.string.afanti_phone_number);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("拨打客服电话");
        builder.setMessage("是否拨打客服电话" + phoneNum + "?");
        builder.setPositiveButton("拨打",new DialPhoneListener(phoneNum, context));

        builder.setNegativeButton("取消", new DismissClickListener());
        builder.show();
    }




}
