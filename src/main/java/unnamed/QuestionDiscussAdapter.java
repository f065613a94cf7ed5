/*
 * SkinBaseAdapter for QuestionDiscusBoardActivity with two view types: position 0 is the post when
 * one is set, and each later position maps to answers at position minus headerCount(). createView
 * picks the row builder by type, and each builder reuses convertView through a holder kept in its
 * tag. onIndexSelected sets selectedIndex, which openReplyInput reads to aim the ReplyView. Each
 * answer row's extra button gets a ChatOpenClickListener that holds this adapter and the row's
 * index.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDiscusBoardActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti.view.ReplyView;

import java.util.ArrayList;

/**
 * The discussion board's list: the post on top, then one row for each answer. An answer's reply
 * button opens a chat with its author for a normal post, or the reply input aimed at that answer
 * otherwise.
 */
public class QuestionDiscussAdapter extends SkinBaseAdapter implements IndexSelectListener {
    /**
     * These are also the adapter view types, so they must stay in the range 0 to
     * getViewTypeCount() - 1.
     */
    private static final int TYPE_POST = 0;
    private static final int TYPE_ANSWER = 1;

    Post post;
    ArrayList<Discussion> answers;
    QuestionDiscusBoardActivity activity;
    /**
     * The answer the next reply goes to; -1 means the post itself.
     */
    int selectedIndex = -1;
    private ReplyView replyView;

    public QuestionDiscussAdapter(Post post, ArrayList<Discussion> answers, ReplyView replyView,
                                  QuestionDiscusBoardActivity activity) {
        super(activity);
        this.post = post;
        this.answers = answers;
        this.replyView = replyView;
        this.activity = activity;
    }

    @Override
    public void onIndexSelected(int index) {
        selectedIndex = index;
    }

    /**
     * Aims the reply input at the selected answer (or at the post) and opens it with the keyboard.
     */
    void openReplyInput() {
        // Any index outside answers, including -1, aims the reply at the post, with the plain hint
        // and 0 as the second id. Example: with 3 answers, index 3 falls here too.
        if (selectedIndex < 0 || selectedIndex >= answers.size()) {
            replyView.setEditTextHint("回复");
            replyView.prepareReply(post.getPostId(), 0L, post.getUser().isAudioSupported());
        } else {
            Discussion discussion = answers.get(selectedIndex);
            replyView.setEditTextHint("回复" + discussion.getUser().getUserName());
            // A normal post keys the reply to the answer author's user id, any other post to the
            // answer's comment id; audio support always comes from the answer's user.
            if (PostFilter.isNormalPost(post)) {
                replyView.prepareReply(post.getPostId(), discussion.getUser().getUserId(),
                        discussion.getUser().isAudioSupported());
            } else {
                replyView.prepareReply(post.getPostId(), discussion.getCommentId(),
                        discussion.getUser().isAudioSupported());
            }
        }
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(replyView, 0);
    }

    /**
     * 1 when a post is set, else 0. Every position mapping subtracts this, so without a post,
     * position 0 is the first answer.
     */
    private int headerCount() {
        return post == null ? 0 : 1;
    }

    @Override
    public int getCount() {
        // Null answers count as none. Example: a post with 4 answers gives 5 rows, and positions 1
        // to 4 map to answers 0 to 3.
        return headerCount() + (answers == null ? 0 : answers.size());
    }

    @Override
    public Object getItem(int position) {
        return position < headerCount() ? post : answers.get(position - headerCount());
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when the rows change.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? TYPE_POST : TYPE_ANSWER;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_POST) {
            return getPostView(convertView);
        }
        // Answer rows are built with the answer index, not the list position.
        return getAnswerView(position - headerCount(), convertView);
    }

    private View getPostView(View convertView) {
        QuestionInfoViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the layout params of the XML root are not applied.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_qa_header, null);
            holder = new QuestionInfoViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (QuestionInfoViewHolder) convertView.getTag();
        }
        // The header is rebound, actions included, on every call, since a recycled convertView may
        // still carry old bindings.
        QuestionInfoViewHolderSetter.bind(holder, null, post, activity, this);
        QuestionInfoViewHolderSetter.bindActions(holder, null, post, activity);
        return convertView;
    }

    private View getAnswerView(int index, View convertView) {
        DiscussionItemViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_qa, null);
            holder = new DiscussionItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DiscussionItemViewHolder) convertView.getTag();
        }
        DiscussionItemViewHolderSetter.bind(post, answers.get(index), holder, index, activity);
        // Bound on every call, as a recycled row may now show another answer.
        holder.extraButton.setOnClickListener(new ChatOpenClickListener(this, index));
        return convertView;
    }
}
