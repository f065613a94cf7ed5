/*
 * The intent is built from the activity's stored WhiteBoardExtraData, or from a placeholder if
 * none is set. The tab is looked up through ActivityRouter before MainActivity starts.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ChargeSuccessfulActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.MainActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.WhiteBoardExtraData;

/**
 * Opens the {@link MainActivity} on tab 30, passing the white board extra data.
 */
public class ChargeSuccessRecordClickListener implements View.OnClickListener {

    final ChargeSuccessfulActivity activity;

    public ChargeSuccessRecordClickListener(ChargeSuccessfulActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        Bundle b = new Bundle();
        if (ChargeSuccessfulActivity.getExtraData(activity) != null) {
            b.putParcelable("wbExtraData", ChargeSuccessfulActivity.getExtraData(activity));
        } else {
            // With no stored data, a placeholder built from -1L, -1L, 1 and an empty string is
            // sent, so MainActivity always finds a parcel under "wbExtraData".
            b.putParcelable("wbExtraData", new WhiteBoardExtraData(-1L, -1L, 1, ""));
        }
        Intent i = new Intent();
        // The tab is passed as the title string that ActivityRouter returns, not as the number
        // itself.
        i.setClass(activity, MainActivity.class).putExtra("TARGET_TAB", ActivityRouter.getTabTitle(30));
        i.putExtras(b);
        activity.startActivity(i);
    }
}
