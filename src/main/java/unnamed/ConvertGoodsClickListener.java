/*
 * When the convert button of a goods dialog is tapped, it closes that dialog and opens the
 * conversion screen for the same item, asking for a result.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ConvertGoodsActivity;

class ConvertGoodsClickListener
    implements android.view.View.OnClickListener
{
    final DialogCreators.ConvertDialogCreator owner;

    ConvertGoodsClickListener(DialogCreators.ConvertDialogCreator creator)
    {
        owner = creator;
    }

    @Override
    public void onClick(View view)
    {
        // The listener dismisses the dialog field directly rather than calling owner.dismiss(), so
        // no showing check is made.
        owner.dialog.dismiss();
        // The item goes in under the "GOODSITEM" key, and 26 is the request code the caller's
        // onActivityResult will see.
        owner.activity.startActivityForResult((new Intent(owner.activity, ConvertGoodsActivity.class)).putExtra("GOODSITEM", owner.item), 26);
    }
}
