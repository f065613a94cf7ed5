package unnamed;

import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtezo.zuoyeshenqi.afanti.fragment.QuestionSquareFragment;

/**
 * Turns a Volley failure into a message with what = 103 and no payload on the fragment's handler.
 */
public class QuestionSquareErrorListener implements Response.ErrorListener {
  final QuestionSquareFragment owner;
  
  public QuestionSquareErrorListener(QuestionSquareFragment owner)
  {
    this.owner = owner;
  }
  
      @Override
      public void onErrorResponse(VolleyError error) {
        // Going through the handler moves error handling onto the handler's thread.
        Message msg = new Message();
        msg.what = 103;
        msg.obj = null;

        QuestionSquareFragment.getHandler(owner).sendMessage(msg);
      }
    }
