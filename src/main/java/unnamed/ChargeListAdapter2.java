/*
 * Shows a list of Expense records in two row layouts, one for spending on a user (type 1) and one
 * for help requests (type 2). getItemViewType maps each record's type to a layout. getView hands
 * off to bindView, which inflates a row and caches a ChargeListAdapter.ItemHolder on first use,
 * then fills the holder from the record. Tapping a spending row opens its details through
 * ExpenseClickListener, which reads this adapter's package-visible context field.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.utils.Expense;
import com.obtezo.zuoyeshenqi.afanti.utils.Indent;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ChargeListAdapter2 extends BaseAdapter {

	private List<Expense> expenses;
	private LayoutInflater inflater;

	public ChargeListAdapter2(Context context, List<Expense> expenses) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.expenses = expenses;
	}
	
	/**
	 * Inflates with a null parent; an unknown type yields a null view, though getItemViewType
	 * never returns one.
	 */
	@SuppressLint("InflateParams")
	private View createItemView(int itemViewType) {
		View view = null;
		switch (itemViewType) {
		case typeExpense:
			view = inflater.inflate(R.layout.consumption_item, null);
			break;
		case typeHelp:
				view = inflater.inflate(R.layout.help_item, null);
			break;
		default:
			break;
		}
		return view;
	}
	
	/**
	 * The help layout has no amount view, so amountText stays null in help holders; bindView only
	 * touches it for type-1 records.
	 */
	private ChargeListAdapter.ItemHolder createHolder(int itemViewType, View view) {
		ChargeListAdapter.ItemHolder holder = new ChargeListAdapter.ItemHolder();
		switch (itemViewType) {
		case typeExpense:
			holder.root = (RelativeLayout) view.findViewById(R.id.item_root);
			holder.icon = (ImageView) view.findViewById(R.id.item_icon);
			holder.titleText = (TextView) view.findViewById(R.id.item_title);
			holder.amountText = (TextView) view.findViewById(R.id.detail_text);
			holder.statusText = (TextView) view.findViewById(R.id.status_text);
			holder.timeText = (TextView) view.findViewById(R.id.date_text);
			break;
		case typeHelp:
			holder.root = (RelativeLayout) view.findViewById(R.id.item_root);
			holder.icon = (ImageView) view.findViewById(R.id.item_icon);
			holder.titleText = (TextView) view.findViewById(R.id.item_title);
			holder.statusText = (TextView) view.findViewById(R.id.status_text);
			holder.timeText = (TextView) view.findViewById(R.id.date_text);
			break;
		default:
			break;
		}
		return holder;
	}
	
	public View bindView(int position, View view) {
		// The type picks both the layout and the holder fields, and a recycled view must have been
		// built for the same type, which ListView ensures by passing only same-type convert views.
		int itemViewType = getItemViewType(position);
		ChargeListAdapter.ItemHolder holder;
		if (view == null) {
			view = createItemView(itemViewType);
			holder = createHolder(itemViewType, view);
			view.setTag(holder);
		} else {
			holder = (ChargeListAdapter.ItemHolder) view.getTag();
		}
		// A null record leaves the recycled row showing its previous content. A record of a type
		// other than 1 or 2 gets the spending layout, but no fields are set on it.
		Expense e = expenses.get(position);
		if(e != null){
			if( e.getType() == 1 ){		//判断是否是花费项
				ImageLoader.getInstance().displayImage(e.getUserPhotoUrl(), holder.icon);
				holder.titleText.setText(e.getUserName());
				holder.amountText.setText(e.getGrade() + e.getSubject() + "  " + Expense.formatSecondsCn(e.getDuration()));
				// An unpaid item shows a pending label and a placeholder time. A paid one shows
				// member use for memberType 1, a package for 2, or the formatted amount in yuan
				// otherwise, followed by the consume time.
				if( e.getIsPay() == 0){
					holder.statusText.setText("待支付");
					holder.timeText.setText("-- -- ");
				} else {
					if( e.getMemberType() == 1 ){ //是否属于会员
						holder.statusText.setText("会员消费");
					} else if ( e.getMemberType() == 2 ) {
						holder.statusText.setText("套餐");
					} else {
						holder.statusText.setText("-" + Indent.formatAmount(e.getConsumeAmount()) + "元");
					}
						
					holder.timeText.setText(Indent.formatDateTime(e.getConsumeTime()));
				}
				
				holder.root.setOnClickListener(new ExpenseClickListener(this, e));
				
			} else if ( e.getType() == 2 ) { //求助项
				holder.icon.setBackgroundResource(R.drawable.help_teacher_icon_default);
				holder.titleText.setText("求助老师");
				holder.timeText.setText(Indent.formatDateTime(e.getConsumeTime()));
				// Cost flag 1 shows the raw amount in study coins, 2 the formatted amount in yuan
				// and 3 a package label; any other flag sets no status text.
				switch( e.getCostFlag() ) {
				case 1:
					holder.statusText.setText("-" + e.getConsumeAmount() + "学币");
					break;
				case 2:
					holder.statusText.setText("-" + Indent.formatAmount(e.getConsumeAmount()) + "元");
					break;
				case 3:
					holder.statusText.setText("套餐");
					break;
				default:
					break;
				}
			}
			
			Logger.debug("ChargeListAdapter", "expens " + position);
		}
		return view;
	}

	Context context;
	private final int viewTypeCount = 2;
	private final int typeExpense = 0;// 花费
	private final int typeHelp = 1;// 求助

	/**
	 * A null list is ignored, so a loaded list is never replaced by null.
	 */
	public void setExpenses(List<Expense> list) {
		if (list != null) {
			expenses = list;
			notifyDataSetChanged();
		}
	}

	
	@Override
	public int getCount() {
		return expenses.size();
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
	 * Type 1 maps to typeExpense and 2 to typeHelp, and any other value falls back to typeExpense;
	 * every result stays below viewTypeCount.
	 */
	@Override
	public int getItemViewType(int position) {
		int type = 0;
		switch (expenses.get(position).getType()) {
		case 1:
			type = typeExpense;
			break;
		case 2:
			type = typeHelp;
			break;
		default:
			type = typeExpense;
			break;
		}
		return type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bindView(position, convertView);
	}

	@Override
	public int getViewTypeCount() {
		return viewTypeCount;
	}
}
