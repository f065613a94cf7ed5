/*
 * Renders Bonus records in the same row layout as BonusAdapter, but with one fixed footer styling
 * for every type. getView formats show_account by type using the digit helpers and then applies
 * the footer drawables and colour. A separator line is shown only under the last row. setBonuses
 * replaces the list and addBonuses appends to it, and both trigger a redraw; positions serve as
 * indexes and ids.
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

public class BonusFooterAdapter extends BaseAdapter {
    private Context context = null;
    /**
     * Kept by reference, so addBonuses grows the caller's own list.
     */
    private List<Bonus> bonuses = null;

    public BonusFooterAdapter(Context ctx, List<Bonus> bonusList) {
        context = ctx;
        bonuses = bonusList;
    }

    /**
     * Truncating division by 100: 3070 gives 30.
     */
    private int getHundreds(int amount) {
        return amount / 100;
    }

    /**
     * Tens digit: (3070 % 100) / 10 = 7.
     */
    private int getTensDigit(int amount) {
        return (amount % 100) / 10;
    }

    /**
     * Removes the last digit: 92 / 10 = 9.
     */
    private int divideByTen(int amount) {
        return amount / 10;
    }

    /**
     * Remainder by 10: 92 gives 2.
     */
    private int getOnesDigit(int amount) {
        return amount % 10;
    }

    /**
     * Null for a missing or empty list, which makes getView leave the row untouched.
     */
    public Bonus getBonus(int position) {
        if (bonuses == null || bonuses.size() == 0 || position > bonuses.size()) {
            return null;
        }
        return bonuses.get(position);
    }

    /**
     * Null is ignored, keeping the existing list and skipping the redraw.
     */
    public void setBonuses(List<Bonus> bonuses) {
        if (bonuses != null) {
            this.bonuses = bonuses;
            notifyDataSetChanged();
        }
    }

    /**
     * Requires a non-null, modifiable current list, since it calls addAll on it.
     */
    public void addBonuses(List<Bonus> bonuses) {
        if (bonuses != null) {
            this.bonuses.addAll(bonuses);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // A null list means zero rows.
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

    /**
     * Same holder as BonusAdapter's plus footerLine, all found once at inflation and reused
     * through the view tag.
     */
    static class BonusFooterHolder {
        View root;
        ImageView icon;
        View ribbon;
        TextView amount;
        TextView decimal;
        TextView category;
        TextView deadline;
        View border;
        View footerLine;

        TextView instruction;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BonusFooterHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.bonus_pull_list_item, null);
            holder = new BonusFooterHolder();
            holder.root = convertView.findViewById(R.id.layout_bonus_root);
            holder.icon = (ImageView) convertView.findViewById(R.id.bonus_icon);
            holder.ribbon = convertView.findViewById(R.id.bonus_icon_ribbon);
            holder.amount = (TextView) convertView.findViewById(R.id.bonus_amount);
            holder.decimal = (TextView) convertView.findViewById(R.id.bonus_fraction);
            holder.category = (TextView) convertView.findViewById(R.id.bonus_category);
            holder.deadline = (TextView) convertView.findViewById(R.id.bonus_validthrough);
            holder.instruction = (TextView) convertView.findViewById(R.id.bonus_instruction);
            holder.border = convertView.findViewById(R.id.bonus_border);
            // Only the last row makes this line visible, so the layout must contain
            // bonus_footer_line.
            holder.footerLine = convertView.findViewById(R.id.bonus_footer_line);
            convertView.setTag(holder);
        } else {
            holder = (BonusFooterHolder) convertView.getTag();
        }

        Bonus data = getBonus(position);

        if (data != null) {
            // Types 1, 2 and 4 parse show_account with Integer.parseInt, which throws on a
            // non-numeric string.
            switch (data.type) {
                // Types 1 and 4 format identically here: "3070" shows 30 and .7, while "3000"
                // clears the fraction.
                case 1:
                    holder.ribbon.setVisibility(View.VISIBLE);
                    holder.amount.setText(String.valueOf(getHundreds(Integer.parseInt(data.show_account))));
                    holder.amount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
                    if (getTensDigit(Integer.parseInt(data.show_account)) > 0) {
                        holder.decimal.setText("." + getTensDigit(Integer.parseInt(data.show_account)));
                    } else {
                        holder.decimal.setText("");
                    }
                    break;
                // "92" shows 9 and .2折; the suffix appears only when the tens digit is non-zero.
                case 2:
                    holder.ribbon.setVisibility(View.GONE);
                    holder.amount.setText(String.valueOf(divideByTen(Integer.parseInt(data.show_account))));
                    holder.amount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
                    if (getTensDigit(Integer.parseInt(data.show_account)) > 0) {
                        holder.decimal.setText("." + getOnesDigit(Integer.parseInt(data.show_account)) + "折");
                    } else {
                        holder.decimal.setText("");
                    }
                    break;
                // Verbatim text at 24dip with no parsing.
                case 3:
                    holder.ribbon.setVisibility(View.GONE);
                    holder.amount.setText(data.show_account);
                    holder.amount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                    holder.decimal.setText("");
                    break;
                case 4:
                    holder.ribbon.setVisibility(View.VISIBLE);
                    holder.amount.setText(String.valueOf(getHundreds(Integer.parseInt(data.show_account))));
                    holder.amount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
                    if (getTensDigit(Integer.parseInt(data.show_account)) > 0) {
                        holder.decimal.setText("." + getTensDigit(Integer.parseInt(data.show_account)));
                    } else {
                        holder.decimal.setText("");
                    }
                    break;
            }

            // Styling is applied after the switch and is the same for every type, so the ribbon
            // drawable is set even when the case has hidden the ribbon.
            holder.ribbon.setBackgroundResource(R.drawable.bonus_footer_item_used_cash);
            holder.root.setBackgroundResource(R.drawable.bonus_footer_item_bg);
            holder.icon.setImageResource(R.drawable.bonus_footer_item_gift);
            holder.border.setBackgroundResource(R.drawable.bonus_footer_item_border);
            holder.amount.setTextColor(context.getResources().getColor(R.color.bonus_footer_text));
            holder.decimal.setTextColor(context.getResources().getColor(R.color.bonus_footer_text));
            holder.category.setTextColor(context.getResources().getColor(R.color.bonus_footer_text));
            holder.deadline.setTextColor(context.getResources().getColor(R.color.bonus_footer_text));

            // Empty category, deadline or instruction clear the recycled row's old text.
            if (!TextUtils.isEmpty(data.category)) {
                holder.category.setText(data.category);
            } else {
                holder.category.setText("");
            }

            if (!TextUtils.isEmpty(data.deadline)) {
                holder.deadline.setText("有效期至: " + data.deadline);
            } else {
                holder.deadline.setText("");
            }

            if (!TextUtils.isEmpty(data.instruction)) {
                holder.instruction.setText(data.instruction);
            } else {
                holder.instruction.setText("");
            }

            // With getCount() of 3, only position 2 shows the line; other rows hide it explicitly
            // because a recycled view may have shown it.
            if (position == getCount() - 1) {
                holder.footerLine.setVisibility(View.VISIBLE);
            } else {
                holder.footerLine.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
}
