/*
 * Shows a header row followed by one row per Expense in a single AdapterView. Position 0 is the
 * header, built from values stored by the setters (total, coupon count, days-left countdown and
 * title). Positions 1 and up map to expenses at position - 1. The two row kinds report separate
 * view types, so recycling hands header views only to the header and item views only to items. The
 * setters only store values, so the caller must call notifyDataSetChanged to redraw.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.utils.Expense;
import com.obtezo.zuoyeshenqi.afanti.utils.Indent;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ChargeListAdapter extends BaseAdapter {
    Context context = null;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_FOOTER = 3;

    public ChargeListAdapter(Context ctx) {
        context = ctx;
    }

    /**
     * Null until setExpenses is called; getCount then reports zero rows, header included.
     */
    private List<Expense> expenses = null;

    static class ItemHolder {
        RelativeLayout root;
        ImageView icon;
        TextView titleText;
        TextView amountText;
        TextView statusText;
        TextView timeText;
    }

    public View getItemView(int position, View convertView) {
        ItemHolder holder;
        if (convertView == null) {
            holder = new ItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.charge_pull_list_item, null);
            holder.root = (RelativeLayout) convertView.findViewById(R.id.layout_charge_root);
            holder.icon = (ImageView) convertView.findViewById(R.id.charge_list_item_icon);
            holder.titleText = (TextView) convertView.findViewById(R.id.charge_list_item_title);
            holder.amountText = (TextView) convertView.findViewById(R.id.charge_list_item_amount);
            holder.statusText = (TextView) convertView.findViewById(R.id.charge_list_item_status);
            holder.timeText = (TextView) convertView.findViewById(R.id.charge_list_item_time);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        // The header occupies position 0, so rows shift by one: position 1 reads expenses.get(0).
        final Expense data = expenses.get(position - 1);

        // ImageLoader fills the reused ImageView from the photo URL.
        ImageLoader.getInstance().displayImage(
                data.getUserPhotoUrl(),
                holder.icon);
        holder.titleText.setText(data.getUserName());
        // Grade and subject are joined with no separator, then two spaces and the duration
        // formatted by Expense.formatSecondsCn.
        holder.amountText.setText(data.getGrade() + data.getSubject() + "  " + Expense.formatSecondsCn(data.getDuration()));
        // An isPay of 0 shows a pending label and a placeholder time. A paid record shows a
        // membership label when memberType is 1, otherwise the negated amount from
        // Indent.formatAmount, followed by the consume time.
        if (data.getIsPay() == 0) {
            holder.statusText.setText("待支付");
            holder.timeText.setText("-- -- ");
        } else {
            if (data.getMemberType() == 1) { // 会员
                holder.statusText.setText("会员消费");
            } else {
                holder.statusText.setText("-" + Indent.formatAmount(data.getConsumeAmount()) + "元");
            }
            holder.timeText.setText(Indent.formatDateTime(data.getConsumeTime()));
        }

        // A fresh listener on each bind captures this row's Expense, so a recycled row opens the
        // record it currently shows.
        holder.root.setOnClickListener(new ConsumptionDetailsClickListener(this, data));

        Logger.debug("ChargeListAdapter", "expens " + position);
        return convertView;
    }

    static class HeaderHolder {
        LinearLayout topContainer;
        LinearLayout middleContainer;
        LinearLayout bottomContainer;

        TextView totalText;

        RelativeLayout countdownLayout;
        TextView titleText;
        TextView daysLeftText;

        RelativeLayout couponLayout;
        TextView couponCountText;
    }

    /**
     * -1 means not set: the coupon area is shown and filled only when couponCount is zero or more,
     * while totalAmount is formatted as it stands.
     */
    private int totalAmount = -1;
    private int couponCount = -1;
    /**
     * The countdown area is filled and shown only while this is true; daysLeft and headerTitle are
     * read only then.
     */
    private boolean showDaysLeft = false;
    private int daysLeft;
    private String headerTitle;

    public View getHeaderView(View convertView) {
        Logger.debug("chargeListAdapter", "getHeadView()");
        HeaderHolder holder;
        if (convertView == null) {
            holder = new HeaderHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.charge_pull_list_header, null);
            holder.topContainer = (LinearLayout) convertView.findViewById(R.id.llyt_top);
            holder.middleContainer = (LinearLayout) convertView.findViewById(R.id.llyt_middle);
            holder.bottomContainer = (LinearLayout) convertView.findViewById(R.id.llyt_bottom);
            holder.totalText = (TextView) convertView.findViewById(R.id.tv_charge_total);
            holder.countdownLayout = (RelativeLayout) convertView.findViewById(R.id.layout_countdown);
            holder.titleText = (TextView) convertView.findViewById(R.id.charge_time_text);
            holder.daysLeftText = (TextView) convertView.findViewById(R.id.charge_count_text);
            holder.couponLayout = (RelativeLayout) convertView.findViewById(R.id.layout_coupon);
            holder.couponCountText = (TextView) convertView.findViewById(R.id.charge_coupon_count);
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }

        if (showDaysLeft) {
            holder.countdownLayout.setVisibility(View.VISIBLE);
            holder.titleText.setText(headerTitle);
            // Html.fromHtml renders the count inside a coloured font tag; a count of 0 replaces
            // the whole text with a single coloured phrase.
            String html = "剩余<font color='#ffa524'>" + daysLeft + "</font>天";
            if (daysLeft == 0) {
                html = "<font color='#ffa524'>今天到期</font>";
            }
            holder.daysLeftText.setText(Html.fromHtml(html));
        }

        // The click listeners are attached whether or not the countdown or coupon area was made
        // visible.
        holder.countdownLayout.setOnClickListener(new ChargeClickListener2(this));

        holder.totalText.setText(Indent.formatAmount(totalAmount));

        if (couponCount >= 0) {
            holder.couponLayout.setVisibility(View.VISIBLE);
            holder.couponCountText.setText("" + couponCount);
        }

        holder.couponLayout.setOnClickListener(new BonusClickListener(this));

        return convertView;
    }

    public void setTotalAmount(int amount) {
        totalAmount = amount;
    }

    public void setHeaderTitle(String title) {
        headerTitle = title;
    }

    public void setExpenses(List<Expense> expenses) {
        this.expenses = expenses;
    }

    public void setShowDaysLeft(boolean show) {
        showDaysLeft = show;
    }

    public void setDaysLeft(int daysLeft) {
        this.daysLeft = daysLeft;
    }

    public void setCouponCount(int count) {
        couponCount = count;
    }

    @Override
    public int getCount() {
        // One extra row for the header: 5 expenses give 6 rows. A null list gives 0 rows, so not
        // even the header shows.
        return expenses != null ? expenses.size() + 1 : 0;
    }

    @Override
    public Object getItem(int position) {
        // Applies the header offset, like getItemView; the header position has no item.
        return expenses != null && position > 0 ? expenses.get(position - 1) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, 0 and 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 marks the header and 1 every expense row, so the tag casts in getHeaderView and
        // getItemView only meet their own holder type.
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            return getHeaderView(convertView);
        } else {
            return getItemView(position, convertView);
        }
    }
}
