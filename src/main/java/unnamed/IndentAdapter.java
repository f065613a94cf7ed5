/*
 * Shows a list of Indent records, one row each with a title, the payment method and the charge
 * time. Items are supplied after construction, and a null list counts as empty.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.utils.Indent;

import java.util.List;

public class IndentAdapter extends BaseAdapter {
	
	private Context context;
	private List<Indent> items=null;
	
	public IndentAdapter(Context context) {
		this.context=context;
	}

	/**
	 * Only stores the list; the caller must call notifyDataSetChanged for the rows to refresh.
	 */
	public void setItems(List<Indent> items) {
		this.items=items;
	}

	@Override
	public int getCount() {
		if (items!=null) {
			return items.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (items!=null) {
			return items.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view==null) {
			holder = new ViewHolder();
			view=LayoutInflater.from(context).inflate(R.layout.indent_item, null);
			holder.titleView=(TextView) view.findViewById(R.id.title_text);
			holder.priceView=(TextView) view.findViewById(R.id.price_text);
			holder.dateView=(TextView) view.findViewById(R.id.date_text);
			view.setTag(holder);
		} else {
			holder=(ViewHolder) view.getTag();
		}
		
		// getView runs only while getCount is above zero, so items is not null here.
		Indent indent = items.get(position);
		// Without a charge code type, the title shows the recharge amount and the amount actually
		// paid, both in yuan; otherwise it shows the code type itself.
		if (TextUtils.isEmpty(indent.getChargeCodeType())) {
			holder.titleView.setText("充值"+Indent.formatAmount(indent.getChargeAmount())+"元 ("+"实付"+Indent.formatAmount(indent.getPayAmount())+"元)");
		} else {
			holder.titleView.setText(indent.getChargeCodeType());
		}
		holder.priceView.setText(""+"支付方式: "+indent.getChargeType());
		holder.dateView.setText(Indent.formatDateTime(indent.getChargeTime()));
		
		return view;
	}

	
	static class ViewHolder {
		TextView titleView;
		TextView priceView;
		TextView dateView;
	}
	
}
