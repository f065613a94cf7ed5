/*
 * Caches the views of a question header, each looked up once by resource id, for
 * QuestionInfoViewHolderSetter to fill and wire.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.view.FcloverView;
import com.obtezo.zuoyeshenqi.afanti.view.VView;

public class QuestionInfoViewHolder {
    public TextView replyerName, postTime;
    public TextView rewardText, subjectGradeText, textDescription;
    /**
     * The question picture button; bindActions opens the image screen from it.
     */
    public ImageButton image;
    public VView avatar;
    public ImageView userLevel;
    public LinearLayout replyTextbar;
    public TextView replyText;
    /**
     * Filled by loadFclover, which is given an AdapterRefreshListener holding the list's adapter.
     */
    public FcloverView mFcloverView;
    public RelativeLayout mAvatarContainer;
    public ImageButton editButton;

    public QuestionInfoViewHolder(View base) {
        // Each cast must match the header layout's view type, or construction throws
        // ClassCastException; an id missing from the layout leaves its field null.
        replyerName = (TextView) base.findViewById(2131625232);
        postTime = (TextView) base.findViewById(2131625235);
        rewardText = (TextView) base.findViewById(2131625236);
        subjectGradeText = (TextView) base.findViewById(2131625234);
        textDescription = (TextView) base.findViewById(2131625237);
        image = (ImageButton) base.findViewById(2131625238);
        avatar = (VView) base.findViewById(2131625230);
        userLevel = (ImageView) base.findViewById(2131625242);
        replyTextbar = (LinearLayout) base.findViewById(2131625239);
        replyText = (TextView) base.findViewById(2131625241);
        mFcloverView = (FcloverView) base.findViewById(2131624293);
        mAvatarContainer = (RelativeLayout) base.findViewById(2131625229);
        editButton = (ImageButton) base.findViewById(R.id.question_info_edit);
    }
}
