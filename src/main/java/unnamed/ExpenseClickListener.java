/*
 * Opens ConsumptionDetailsActivity for one expense row through the adapter's context, passing the
 * expense's user id as TEACHER_ID and its tutor record id as TUTOR_ID.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ConsumptionDetailsActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.Expense;

class ExpenseClickListener implements View.OnClickListener {

	final ChargeListAdapter2 adapter;

	final Expense expense;
	
	ExpenseClickListener(ChargeListAdapter2 adapter,Expense e) {
		this.adapter = adapter;
		this.expense = e;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, ConsumptionDetailsActivity.class);
		intent.putExtra("TEACHER_ID", expense.getUserId());
		intent.putExtra("TUTOR_ID", expense.getTutorRecordId());
		adapter.context.startActivity(intent);
	}

}
