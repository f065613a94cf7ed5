package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.MyReplyActivity;
import com.obtezo.zuoyeshenqi.afanti.fragment.QuestionSquareFragment;

/**
 * Opens the reply screen from the question square.
 */
public class MyReplyClickListener implements View.OnClickListener {
  final QuestionSquareFragment owner;
  
  public MyReplyClickListener(QuestionSquareFragment owner)
  {
    this.owner = owner;
  }
  
    @Override
    public void onClick(View view) {
      // Uses the fragment's host activity as the context, so it needs the fragment to be attached.
      Intent intent = new Intent(owner.getActivity(), MyReplyActivity.class);
      owner.startActivity(intent);
    }
}
