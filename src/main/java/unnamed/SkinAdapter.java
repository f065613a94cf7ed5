/*
 * Lists skins from SkinInfo items, each row showing a cover, name, price and a download button.
 * Rows are recycled through SkinViewHolder. The price label and icon depend on the item's pay
 * type. The cover comes from BitmapUtil, and the button is wired by SkinDownloader with this
 * adapter passed in. showPurchaseConfirm shows a yes/no dialog whose buttons are
 * ConfirmDialogCancelListener and ConfirmDialogOkListener, and only the yes button calls the given
 * listener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.activity.SkinActivity;
import com.obtezo.zuoyeshenqi.afanti.view.AnimDownloadProgressButton;
import com.obtezo.zuoyeshenqi.afanti.view.FixedImageView;

import java.util.List;

public class SkinAdapter extends BaseAdapter {
    private List<SkinInfo> items;
    private SkinActivity activity;

    /**
     * Pay type 0 shows "免费" with no icon. Type 1 shows the price with " 学币" and the xbi icon. Type
     * 2 shows the price with " 元" and the icon.
     */
    @SuppressLint("SetTextI18n")
    private void bindPriceView(TextView price, ImageView priceIcon, SkinInfo item) {
        if (item.getPayType() == 0) {
            price.setText("免费");
            price.setTextColor(Color.parseColor("#2c3544"));
            priceIcon.setVisibility(View.GONE);
        } else if (item.getPayType() == 1) {
            price.setText(item.getPrice() + " 学币");
            price.setTextColor(Color.parseColor("#ffb215"));
            priceIcon.setVisibility(View.VISIBLE);
            priceIcon.setImageResource(R.drawable.xbi);
        } else if (item.getPayType() == 2) {
            price.setText(item.getPrice() + " 元");
            price.setTextColor(Color.parseColor("#ffb215"));
            priceIcon.setVisibility(View.VISIBLE);
        }
    }

    public SkinAdapter(List<SkinInfo> items, SkinActivity activity) {
        this.items = items;
        this.activity = activity;
    }

    public void refresh() {
        // Passes straight to the owning activity's startRegisterActivity.
        activity.startRegisterActivity();
    }

    public interface OnPurchaseConfirmListener {
        void onConfirm();
    }

    public void showPurchaseConfirm(String price, OnPurchaseConfirmListener listener) {
        CommonDialog dialog = new CommonDialog(activity);
        // The price is inserted into HTML text so it can be shown in a highlight color.
        dialog.setTitle(Html.fromHtml("您确定花费 <font color='#FFB215'>" + price + "</font> 购买该皮肤么？"));
        dialog.setNegativeButton(activity.getResources().getString(R.string.no), new ConfirmDialogCancelListener(this));
        dialog.setPositiveButton(activity.getResources().getString(R.string.yes), new ConfirmDialogOkListener(this, listener));
        dialog.createDialog().show();
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * View缓存
     */
    static class SkinViewHolder {
        FixedImageView cover;
        TextView title;
        TextView price;
        AnimDownloadProgressButton downloadButton;
        ImageView priceIcon;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SkinViewHolder holder;
        if (null == convertView) {
            holder = new SkinViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.view_skin_list_item, null);
            holder.cover = (FixedImageView) convertView.findViewById(R.id.skin_cover);
            holder.title = (TextView) convertView.findViewById(R.id.skin_title);
            holder.price = (TextView) convertView.findViewById(R.id.skin_price);
            holder.downloadButton = (AnimDownloadProgressButton) convertView.findViewById(R.id.skin_download_button);
            holder.priceIcon = (ImageView) convertView.findViewById(R.id.title_price_icon);
            convertView.setTag(holder);
        } else {
            holder = (SkinViewHolder) convertView.getTag();
        }
        SkinInfo item = items.get(position);
        holder.title.setText(item.getDisplayName());
        bindPriceView(holder.price, holder.priceIcon, item);
        // Runs on every bind, new or recycled, so the cover and button always match this
        // position's item.
        BitmapUtil.displayImage4(holder.cover, 0, item.getImageUrl(), true, true);
        SkinDownloader.bindButton(item, holder.downloadButton, this);

        return convertView;
    }


}
