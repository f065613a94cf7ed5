/*
 * Opens the teacher evaluation screen for the TutorRecord stored in the clicked view's tag. It
 * passes intent_what 1, the record id under "traing_id" and the user id. A view without a tag does
 * nothing. The owner's context starts the activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.EvaluationTeacherActivity;

class EvaluationClickListener implements View.OnClickListener{
    final QuestionAdapter owner;
    EvaluationClickListener(QuestionAdapter ctx){
        owner=ctx;
    }
    @Override
    public void onClick(View v) {
        TutorRecord item = (TutorRecord) v.getTag();
        if (item != null) {
            Intent i = new Intent(owner.context,
                    EvaluationTeacherActivity.class);
            i.putExtra("intent_what", 1);
            i.putExtra("traing_id",
                    item.getTutorRecordId());
            i.putExtra("user_id", item.getUserId());
            owner.context.startActivity(i);
        }
    }
}
