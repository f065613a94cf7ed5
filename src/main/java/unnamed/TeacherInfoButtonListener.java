/*
 * Opens the teacher profile for the TutorRecord fixed when the listener was built. It passes that
 * record's user id and starts the activity through the owning QuestionAdapter's context.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.TeacherInfoActivity;

class TeacherInfoButtonListener implements View.OnClickListener{
    final TutorRecord item;
    final QuestionAdapter owner;
    TeacherInfoButtonListener(QuestionAdapter ctx,TutorRecord it){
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
