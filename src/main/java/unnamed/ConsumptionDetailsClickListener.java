/*
 * Opens ConsumptionDetailsActivity for one Expense, passing its user id as TEACHER_ID and its
 * tutor record id as TUTOR_ID. It uses the context of the ChargeListAdapter, which creates one
 * listener per item bind.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ConsumptionDetailsActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.Expense;

class ConsumptionDetailsClickListener implements View.OnClickListener {

    public ConsumptionDetailsClickListener(ChargeListAdapter adapter, Expense expense){
        this.adapter = adapter;
        this.expense = expense;
    }

    final ChargeListAdapter adapter;
    final Expense expense;

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, ConsumptionDetailsActivity.class);
        intent.putExtra("TEACHER_ID", expense.getUserId());
        intent.putExtra("TUTOR_ID", expense.getTutorRecordId());
        adapter.context.startActivity(intent);
    }
}
