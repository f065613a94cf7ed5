/*
 * Caches the views of one reply row, each found once by resource id, so
 * DiscussionItemViewHolderSetter can rebind a reused row directly; a lookup that finds nothing
 * leaves its field null.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.skin.SkinImageView;
import com.obtezo.zuoyeshenqi.afanti.skin.SkinTextView;
import com.obtezo.zuoyeshenqi.afanti.view.VView;

public class DiscussionItemViewHolder {
    public LinearLayout container;
    public VView avatar;
    public TextView replyToLabel, replyToName, userName, timeText;
    public ImageView tagIcon1, tagIcon2, tagIcon3;
    /**
     * A separate holder over the same row view for the content area, bound by
     * DiscussionContentViewHolderSetter.
     */
    public ControlBarHolder audioHolder;
    public Button acceptButton;
    public Button extraButton;
    public TextView replyCountText;
    /**
     * Wraps acceptButton, acceptIcon and acceptText; it is hidden unless the signed-in user wrote
     * the post.
     */
    public LinearLayout acceptLayout;
    public ImageButton moreButton;
    public SkinImageView acceptIcon;
    public SkinTextView acceptText;
    public ImageView bestAnswerIcon;

    public DiscussionItemViewHolder(View view) {
        // Each cast must match the view type in the row layout, or the constructor throws
        // ClassCastException.
        container = (LinearLayout) view.findViewById(2131625091);
        avatar = (VView) view.findViewById(2131625092);
        userName = (TextView) view.findViewById(2131625093);
        timeText = (TextView) view.findViewById(2131625096);
        replyCountText = (TextView) view.findViewById(2131625097);
        bestAnswerIcon = (ImageView) view.findViewById(2131625103);
        audioHolder = new ControlBarHolder(view);
        acceptButton = (Button) view.findViewById(2131625100);
        extraButton = (Button) view.findViewById(2131625099);
        replyToLabel = (TextView) view.findViewById(2131625094);
        replyToName = (TextView) view.findViewById(2131625095);
        moreButton = (ImageButton) view.findViewById(2131625253);
        acceptIcon = (SkinImageView) view.findViewById(2131625101);
        acceptText = (SkinTextView) view.findViewById(2131625102);
        acceptLayout = (LinearLayout) view.findViewById(2131625098);
        // The setter shows or hides the three tag icons together.
        tagIcon1 = (ImageView) view.findViewById(2131624851);
        tagIcon2 = (ImageView) view.findViewById(2131624850);
        tagIcon3 = (ImageView) view.findViewById(2131624852);
    }
}
