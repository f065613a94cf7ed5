/*
 * Opens the teacher profile for the TutorRecord given at construction. It puts the record's user
 * id under "user_id" and starts the activity from the owning QuestionAdapter's context.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.TeacherInfoActivity;

class TeacherInfoClickListener implements View.OnClickListener{
    final TutorRecord item;
    final QuestionAdapter owner;
    TeacherInfoClickListener(QuestionAdapter ctx,TutorRecord it){
        owner=ctx;item=it;
    }
    @Override
    public void onClick(View v) {
        Intent it = new Intent();
        it.setClass(owner.context,
                TeacherInfoActivity.class);
        it.putExtra("user_id", item.getUserId());
        owner.context.startActivity(it);
    }
}
