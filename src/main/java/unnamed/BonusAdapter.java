/*
 * Binds a list of Bonus records to rows of an AdapterView, reusing each inflated row through a
 * holder stored in its tag. getView looks up the record with getBonus and formats show_account by
 * type into a large integer part and a smaller suffix, using the digit helpers. It then applies a
 * senior or regular colour scheme and fills the text fields. setBonuses replaces the list and
 * addBonuses appends to it; both call notifyDataSetChanged so the widget rebinds. A row's position
 * is both its list index and its item id.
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

public class BonusAdapter extends BaseAdapter {
    private Context context = null;
    /**
     * Held by reference, not copied, so addBonuses appends into the very list the constructor or
     * setBonuses received.
     */
    private List<Bonus> bonuses = null;

    public BonusAdapter(Context ctx, List<Bonus> bonusList) {
        context = ctx;
        bonuses = bonusList;
    }

    /**
     * Keeps everything above the last two digits, truncating: 1250 / 100 = 12.
     */
    private int getHundreds(int amount) {
        return amount / 100;
    }

    /**
     * Second-to-last digit only: (1250 % 100) / 10 = 5, while 1205 gives 0.
     */
    private int getTensDigit(int amount) {
        return (amount % 100) / 10;
    }

    /**
     * Drops just the last digit: 85 / 10 = 8.
     */
    private int divideByTen(int amount) {
        return amount / 10;
    }

    /**
     * Last digit alone: 85 % 10 = 5.
     */
    private int getOnesDigit(int amount) {
        return amount % 10;
    }

    /**
     * A missing or empty list yields null, and getView then skips binding rather than throwing.
     */
    public Bonus getBonus(int position) {
        if (bonuses == null || bonuses.size() == 0 || position > bonuses.size()) {
            return null;
        }
        return bonuses.get(position);
    }

    /**
     * A null argument is ignored, keeping the current list and skipping the redraw.
     */
    public void setBonuses(List<Bonus> bonuses) {
        if (bonuses != null) {
            this.bonuses = bonuses;
            notifyDataSetChanged();
        }
    }

    /**
     * Appends into the current list object, so that list must already be non-null and modifiable.
     */
    public void addBonuses(List<Bonus> bonuses) {
        if (bonuses != null) {
            this.bonuses.addAll(bonuses);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so no row is requested.
        return bonuses == null ? 0 : bonuses.size();
    }

    @Override
    public Object getItem(int position) {
        return getBonus(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so after setBonuses the same id can refer to a different bonus.
        return position;
    }

    /**
     * Caches the row's child views, found once at inflation, so a reused row skips the
     * findViewById lookups.
     */
    static class BonusItemHolder {
        View root;
        ImageView icon;
        View ribbon;
        TextView amount;
        TextView decimal;
        TextView category;
        TextView deadline;
        View border;

        TextView instruction;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BonusItemHolder holder;
        if (convertView == null) {
            // With a null root, the layout's top-level layout_ attributes are not turned into
            // layout params.
            convertView = LayoutInflater.from(context).inflate(R.layout.bonus_pull_list_item, null);
            holder = new BonusItemHolder();
            holder.root = convertView.findViewById(R.id.layout_bonus_root);
            holder.icon = (ImageView) convertView.findViewById(R.id.bonus_icon);
            holder.ribbon = convertView.findViewById(R.id.bonus_icon_ribbon);
            holder.amount = (TextView) convertView.findViewById(R.id.bonus_amount);
            holder.decimal = (TextView) convertView.findViewById(R.id.bonus_fraction);
            holder.category = (TextView) convertView.findViewById(R.id.bonus_category);
            holder.deadline = (TextView) convertView.findViewById(R.id.bonus_validthrough);
            holder.instruction = (TextView) convertView.findViewById(R.id.bonus_instruction);
            holder.border = convertView.findViewById(R.id.bonus_border);
            // The holder travels with the view, so a recycled convertView returns it through
            // getTag below.
            convertView.setTag(holder);
        } else {
            holder = (BonusItemHolder) convertView.getTag();
        }

        Bonus data = getBonus(position);

        // A null record leaves the recycled view showing whatever it held before.
        if (data != null) {
            // Types 1, 2 and 4 need show_account to be a decimal integer string; Integer.parseInt
            // throws NumberFormatException otherwise.
            switch (data.type) {
                // Hundreds become the big number and the tens digit a one-place fraction: "1250"
                // shows 12 and .5, while "1200" shows 12 and clears the fraction.
                case 1:
                    holder.ribbon.setVisibility(View.VISIBLE);
                    holder.ribbon.setBackgroundResource(R.drawable.bonus_item_cash);
                    holder.amount.setText(String.valueOf(getHundreds(Integer.parseInt(data.show_account))));
                    holder.amount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
                    if (getTensDigit(Integer.parseInt(data.show_account)) > 0) {
                        holder.decimal.setText("." + getTensDigit(Integer.parseInt(data.show_account)));
                    } else {
                        holder.decimal.setText("");
                    }
                    break;
                // Dropping the last digit gives the big number; the last digit plus a unit
                // character forms the suffix, which appears only when the tens digit is non-zero:
                // "85" shows 8 and .5折.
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
                // Shown verbatim, without parsing, at the smaller 24dip size.
                case 3:
                    holder.ribbon.setVisibility(View.GONE);
                    holder.amount.setText(data.show_account);
                    holder.amount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                    holder.decimal.setText("");
                    break;
                // Same figures as type 1, but with the senior ribbon drawable.
                case 4:
                    holder.ribbon.setVisibility(View.VISIBLE);
                    holder.ribbon.setBackgroundResource(R.drawable.bonus_item_senior_cash);
                    holder.amount.setText(String.valueOf(getHundreds(Integer.parseInt(data.show_account))));
                    holder.amount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
                    if (getTensDigit(Integer.parseInt(data.show_account)) > 0) {
                        holder.decimal.setText("." + getTensDigit(Integer.parseInt(data.show_account)));
                    } else {
                        holder.decimal.setText("");
                    }
                    break;
            }

            // Type 4 alone gets the senior background, icon, border and text colour; every other
            // type gets the regular set. Both branches set the same views, so a recycled row
            // cannot keep the other scheme.
            if (data.type == 4) {
                holder.root.setBackgroundResource(R.drawable.bonus_item_bg_senior);
                holder.icon.setImageResource(R.drawable.bonus_item_senior_gift);
                holder.border.setBackgroundResource(R.drawable.bonus_item_senior_border);
                holder.amount.setTextColor(context.getResources().getColor(R.color.bonus_senior_text));
                holder.decimal.setTextColor(context.getResources().getColor(R.color.bonus_senior_text));
                holder.category.setTextColor(context.getResources().getColor(R.color.bonus_senior_text));
                holder.deadline.setTextColor(context.getResources().getColor(R.color.bonus_senior_text));
            } else {
                holder.root.setBackgroundResource(R.drawable.bonus_item_bg);
                holder.icon.setImageResource(R.drawable.bonus_item_regular_gift);
                holder.border.setBackgroundResource(R.drawable.bonus_item_border);
                holder.amount.setTextColor(context.getResources().getColor(R.color.bonus_regular_text));
                holder.decimal.setTextColor(context.getResources().getColor(R.color.bonus_regular_text));
                holder.category.setTextColor(context.getResources().getColor(R.color.bonus_regular_text));
                holder.deadline.setTextColor(context.getResources().getColor(R.color.bonus_regular_text));
            }

            // Empty category, deadline or instruction clear the recycled row's old text.
            if (!TextUtils.isEmpty(data.category)) {
                holder.category.setText(data.category);
            } else {
                holder.category.setText("");
            }

            if (!TextUtils.isEmpty(data.deadline)) {
                // The deadline is shown after a fixed label prefix.
                holder.deadline.setText("有效期至: " + data.deadline);
            } else {
                holder.deadline.setText("");
            }

            if (!TextUtils.isEmpty(data.instruction)) {
                holder.instruction.setText(data.instruction);
            } else {
                holder.instruction.setText("");
            }
        }
        return convertView;
    }
}
