/*
 * Renders coupon rows from a list of Bonus objects and reuses row views through a BonusViewHolder
 * kept in the view tag. For each row, getView first splits and sizes the amount text according to
 * bonus.type. It then applies a red theme for type 4 or a green theme for any other type, and
 * finally fills in category, instruction and deadline. For types 1, 2 and 4 the amount string
 * show_account is parsed as an integer; type 3 shows it as it is. setBonuses replaces the list and
 * refreshes.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.basicclass.Bonus;

import java.util.List;

/**
 * 优惠券Adapter
 */
public class BonusAdapter2 extends BaseAdapter {
    private Context context;
    private List<Bonus> bonuses;

    /**
     * Holds the row's child views so a reused row skips the findViewById lookups.
     */
    static class BonusViewHolder {
        View background;
        ImageView icon;
        View badge;
        TextView valueText, decimalText, categoryText, instructionText, deadlineText;
        View bottomBar;
    }

    public BonusAdapter2(Context context, List<Bonus> bonuses) {
        this.context = context;
        this.bonuses = bonuses;
    }

    /**
     * Integer division drops the last two digits, for example 1250 gives 12.
     */
    private int hundredsPart(int value) {
        return value / 100;
    }

    /**
     * Takes the tens digit of the last two digits: 1250 gives 5 and 1205 gives 0.
     */
    private int tensDigit(int value) {
        return value % 100 / 10;
    }

    /**
     * For example, 85 gives 8.
     */
    private int tensCount(int value) {
        return value / 10;
    }

    /**
     * For example, 85 gives 5.
     */
    private int onesDigit(int value) {
        return value % 10;
    }

    public Bonus getBonus(int position) {
        // Returns null when the list is null or empty.
        if (bonuses == null || bonuses.size() == 0 || position > bonuses.size()) return null;
        return bonuses.get(position);
    }

    public void setBonuses(List<Bonus> bonuses) {
        // A null argument is ignored, so the current list stays and no refresh happens.
        if (bonuses != null) {
            this.bonuses = bonuses;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return bonuses == null ? 0 : bonuses.size();
    }

    @Override
    public Object getItem(int position) {
        return getBonus(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BonusViewHolder holder;
        if (convertView == null) {
            // The view is inflated without a parent, so the layout_ attributes on the layout's
            // root element are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.bonus_item_layout, null);
            holder = new BonusViewHolder();
            holder.background = convertView.findViewById(R.id.bonusItemContainer);
            holder.icon = (ImageView) convertView.findViewById(R.id.bonusItemImage);
            holder.badge = convertView.findViewById(R.id.bonusItemBadge);
            holder.valueText = (TextView) convertView.findViewById(R.id.firstPart);
            holder.decimalText = (TextView) convertView.findViewById(R.id.secondPart);
            holder.categoryText = (TextView) convertView.findViewById(R.id.itemTitle);
            holder.instructionText = (TextView) convertView.findViewById(R.id.itemContent);
            holder.deadlineText = (TextView) convertView.findViewById(R.id.deadlineText);
            holder.bottomBar = convertView.findViewById(R.id.itemBottomContainer);
            convertView.setTag(holder);
        } else {
            holder = (BonusViewHolder) convertView.getTag();
        }

        // A null bonus skips all binding, and the row keeps whatever it showed before.
        Bonus bonus = getBonus(position);
        if (bonus != null) {
            // A type outside 1 to 4 matches no case, so the badge and amount keep their earlier
            // state. The theme and text below are still applied.
            switch (bonus.type) {
                case 1:
                    holder.badge.setVisibility(View.VISIBLE);
                    holder.badge.setBackgroundResource(R.drawable.danquanqian);
                    // For show_account "1250", the value reads 12 and the decimal reads ".5"
                    // because the tens digit 5 is nonzero. For "1200" the decimal is empty. A
                    // non-numeric string makes Integer.parseInt throw NumberFormatException.
                    holder.valueText.setText(String.valueOf(hundredsPart(Integer.parseInt(bonus.show_account))));
                    holder.valueText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 33);
                    if (tensDigit(Integer.parseInt(bonus.show_account)) > 0) {
                        holder.decimalText.setText("." + tensDigit(Integer.parseInt(bonus.show_account)));
                    } else {
                        holder.decimalText.setText("");
                    }
                    break;
                case 2:
                    holder.badge.setVisibility(View.GONE);
                    // For show_account "85", the value reads 8 and the decimal reads ".5" with a
                    // fixed suffix. For "5" the tens digit is 0, so the decimal is blank.
                    holder.valueText.setText(String.valueOf(tensCount(Integer.parseInt(bonus.show_account))));
                    holder.valueText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 33);
                    if (tensDigit(Integer.parseInt(bonus.show_account)) > 0) {
                        holder.decimalText.setText("." + onesDigit(Integer.parseInt(bonus.show_account)) + "折");
                    } else {
                        holder.decimalText.setText("");
                    }

                    break;
                case 3:
                    holder.badge.setVisibility(View.GONE);
                    // The string is shown unparsed at a smaller 22dip size, so non-numeric text
                    // works for this type.
                    holder.valueText.setText(bonus.show_account);
                    holder.valueText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                    holder.decimalText.setText("");
                    break;
                case 4:
                    holder.badge.setVisibility(View.VISIBLE);
                    holder.badge.setBackgroundResource(R.drawable.danquanyingxiao);
                    // Uses the same hundreds and tens split as type 1, with a different badge
                    // drawable.
                    holder.valueText.setText(String.valueOf(hundredsPart(Integer.parseInt(bonus.show_account))));
                    holder.valueText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 33);
                    if (tensDigit(Integer.parseInt(bonus.show_account)) > 0) {
                        holder.decimalText.setText("." + tensDigit(Integer.parseInt(bonus.show_account)));
                    } else {
                        holder.decimalText.setText("");
                    }
                    break;
            }
            // The theme is set on every bind, so a reused row switches correctly between the red
            // and green looks.
            if (bonus.type == 4) {
                holder.background.setBackgroundResource(R.drawable.hongse_beijing);
                holder.icon.setImageResource(R.drawable.bazhuai);
                holder.bottomBar.setBackgroundResource(R.drawable.hongse_dibu);
                holder.valueText.setTextColor(context.getResources().getColor(R.color.Background_white));
                holder.decimalText.setTextColor(context.getResources().getColor(R.color.Background_white));
                holder.categoryText.setTextColor(context.getResources().getColor(R.color.Background_white));
                holder.instructionText.setTextColor(context.getResources().getColor(R.color.Background_white));
            } else {
                holder.background.setBackgroundResource(R.drawable.lvse_beijingtu);
                holder.icon.setImageResource(R.drawable.jinbi);
                holder.bottomBar.setBackgroundResource(R.drawable.lvse_dibu);
                holder.valueText.setTextColor(context.getResources().getColor(R.color.Color_green));
                holder.decimalText.setTextColor(context.getResources().getColor(R.color.Color_green));
                holder.categoryText.setTextColor(context.getResources().getColor(R.color.Color_green));
                holder.instructionText.setTextColor(context.getResources().getColor(R.color.Color_green));
            }
            // Empty fields are cleared so a recycled row never keeps the previous
            // bonus's category, instruction or deadline.
            if (!TextUtils.isEmpty(bonus.category)) {
                holder.categoryText.setText(bonus.category);
            } else {
                holder.categoryText.setText("");
            }
            if (!TextUtils.isEmpty(bonus.instruction)) {
                holder.instructionText.setText(bonus.instruction);
            } else {
                holder.instructionText.setText("");
            }
            if (!TextUtils.isEmpty(bonus.deadline)) {
                // The deadline is shown after a fixed label prefix.
                holder.deadlineText.setText("有效期至:" + bonus.deadline);
            } else {
                holder.deadlineText.setText("");
            }
        }
        return convertView;
    }
}
