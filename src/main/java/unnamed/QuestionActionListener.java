/*
 * Handles a tap on the empty view's action. Inside a MessageActivity it starts the fragment's
 * intent and closes the activity when the action text contains "回答问题". Inside a MainActivity it
 * switches to tab ActivityRouter.getTabTitle(20). Other hosts are ignored.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.MainActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.MessageActivity;

class QuestionActionListener implements View.OnClickListener{
    final MessageListFragment fragment;
    QuestionActionListener(MessageListFragment f){
        fragment = f;
    }
    @Override
    public void onClick(View v) {
        if(fragment.activity instanceof MessageActivity){
            fragment.startActivity( fragment.intent );
            if(fragment.actionText.contains("回答问题")){
                fragment.activity.finish();
            }
        } else if(fragment.activity instanceof  MainActivity){
            ((MainActivity) fragment.activity).setTargetTab( ActivityRouter.getTabTitle(20));
        }
    }
}
