/*
 * Lays out a chat thread about one post as a list: optional header rows (a tip linking to the
 * original question, then the question itself), one row per Discussion, and an optional footer
 * with an accept button. getCount computes headerCount, footerCount and totalCount and stores
 * them. getItemViewType and createView read those cached values to map a position to a row kind,
 * so both depend on getCount having run for the current data. Rows by the current user use the
 * chat_item layout and all others use chat_item_other. The package-visible post, user, activity,
 * closed and acceptListener fields are read by the click listeners in this package.
 */
package unnamed;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.activity.ChatActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti.basicclass.User;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti.view.VView;

import java.util.ArrayList;

public class ChatAdapter extends SkinBaseAdapter {

	private static final String TAG = "ChatAdapter";

	/**
	 * Handed to AcceptAnswerTask and also called directly by AcceptClickListener after an accept;
	 * may be null.
	 */
	OnAcceptListener acceptListener;
	
	Post post;
	User user;
	
	ChatActivity activity;
	
	/**
	 * When true and hasHeader is set, position 0 becomes the tip row that opens the original
	 * question.
	 */
	private boolean showTopHeader;
	
	/**
	 * Recomputed on every getCount: 0 without a header, 1 for the question row alone, 2 when the
	 * tip row is shown too.
	 */
	private int headerCount;
	
	private int footerCount;
	
	/**
	 * Cached by getCount; when a footer is present it sits at totalCount - 1.
	 */
	private int totalCount;

	/**
	 * Once true, the footer row can still be counted, but its accept layout is hidden.
	 */
	boolean closed;

	private ArrayList<Discussion> discussions;

	private boolean hasHeader;

	public interface OnCloseListener {
		void onClose();
	}

	private OnCloseListener closeListener;

	public ChatAdapter(Post post, User user, ArrayList<Discussion> discussions, ChatActivity activity) {
		this(post, user, discussions, false, activity);
	}

	public ChatAdapter(Post post, User user, ArrayList<Discussion> discussions, boolean showTopHeader,
			ChatActivity activity) {
		super(activity);
		this.post = post;
		this.user = user;
		this.discussions = discussions;
		this.showTopHeader = showTopHeader;
		this.activity = activity;
	}
	
	/**
	 * Builds the tip row only when there is no view to reuse; a recycled tip view is returned as
	 * is, because its text and click target do not depend on the position. In the seven-character
	 * text, indices 2 to 6 are colored yellow and 2 to 5 underlined, so the trailing arrow is
	 * colored but not underlined.
	 */
	private View createTipView(View convertView) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.layout_tip_contact, null);
			TextView tipTextView = (TextView) convertView.findViewById(R.id.contact_tip_text);
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.topMargin = ObtezoUtils.dpToPx(20);
			params.gravity = Gravity.CENTER_HORIZONTAL;
			tipTextView.setLayoutParams(params);

			SpannableString ss = new SpannableString("点击查看原题>");
			ss.setSpan(new ForegroundColorSpan(Color.YELLOW), 2, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new UnderlineSpan(), 2, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			tipTextView.setText(ss);
			convertView.setOnClickListener(new PostClickListener(this));
		}
		return convertView;
	}

	public OnAcceptListener getAcceptListener() {
		return acceptListener;
	}

	/**
	 * Example: with hasHeader and showTopHeader true, three discussions and a footer, getCount
	 * gives headerCount 2 and totalCount 6. Position 0 is then the tip, 1 the question, 2 to 4
	 * discussions 0 to 2, and 5 the footer. These branches must pick the same layout as
	 * getItemViewType, or a recycled view would be cast to the wrong holder.
	 */
	@Override
	public View createView(int position, View view, ViewGroup parent) {
		View resultView = view;
		if (position < headerCount) {
			if (showTopHeader && position == 0) {
				resultView = createTipView(view);
			} else if (post.getUser().getUserId() == UserInfo.getInstance().getUserId()) { //当前用户是原帖的发帖者
				resultView = getDiscussionView(position, view, parent);
			} else {
				resultView = getPostView(position, view, parent);
			}
		} else {
			if (footerCount == 1 && position == totalCount - 1) {
				resultView = getActionView(view);
			} else {
				// A discussion whose user is null is drawn with the other-user layout.
				User user = discussions.get(position - headerCount).getUser();
				if (user != null && user.getUserId() == UserInfo.getInstance().getUserId()) {
					resultView = getDiscussionView(position, view, parent);
				} else {
					resultView = getPostView(position, view, parent);
				}

			}
		}
		return resultView;
	}

	public void setAcceptListener(OnAcceptListener acceptListener) {
		this.acceptListener = acceptListener;
	}

	public void setClosed(boolean closed) {
		this.closed = closed;
	}

	public void setHasHeader(boolean hasHeader) {
		this.hasHeader = hasHeader;
	}

	public void setClosedState(boolean closed) {
		this.closed = closed;
	}

	@Override
	public int getCount() {
		// hasHeader with showTopHeader gives 2, hasHeader alone gives 1, and no header gives 0
		// whatever showTopHeader is.
		int ret = hasHeader ? (showTopHeader ? 1 : 0) + 1 : 0;

		this.headerCount = ret;

		footerCount = 0;

		// The footer is counted when closed is set. Otherwise it is counted only when the current
		// user owns the post, the resolve status is not 1, the adapter's user is someone else, and
		// there is at least one discussion.
		if (closed || post.getUser().getUserId() == UserInfo.getInstance().getUserId()
				&& post.getResolveStatus() != 1
				&& user.getUserId() != UserInfo.getInstance().getUserId()
				&& discussions != null && discussions.size() > 0) {
			footerCount = 1;
		}

		// A null discussion list still counts the header and footer rows.
		totalCount = (discussions == null ? headerCount + footerCount : discussions.size() + headerCount + footerCount);

		return totalCount;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private final static int HEADER_TYPE_OP_OWNER = 0;

	private final static int HEADER_TYPE_OP_DISCUSSER = 1;

	private final static int FOOTER_TYPE = 2;

	private final static int HEADER_TYPE_TIP = 3;

	/**
	 * The owner's question row and the current user's discussions share HEADER_TYPE_OP_OWNER
	 * because both use chat_item. Rows by other users share HEADER_TYPE_OP_DISCUSSER because both
	 * use chat_item_other.
	 */
	@Override
	public int getItemViewType(int position) {
		int ret;
		if(position < headerCount){
			if (showTopHeader && position == 0){
				ret = HEADER_TYPE_TIP;
			} else if (post.getUser().getUserId() == UserInfo.getInstance().getUserId()) {
				ret = HEADER_TYPE_OP_OWNER;
			} else {
				ret = HEADER_TYPE_OP_DISCUSSER;
			}
		} else {
			if (footerCount == 1 && position == totalCount - 1) {
				ret = FOOTER_TYPE;
			} else {
				User user = discussions.get(position - headerCount).getUser();
				ret = user != null && user.getUserId() == UserInfo.getInstance().getUserId() ? HEADER_TYPE_OP_OWNER
						: HEADER_TYPE_OP_DISCUSSER;
			}
		}
		return ret;
	}

	@Override
	public int getViewTypeCount() {
		// Matches the four type constants above, all of which are below this count as BaseAdapter
		// requires.
		return 4;
	}

	static class ChatItemViewHolder {
		public VView avatarView;
		public TextView nameView;
		public ImageView tagIconView;
		public ControlBarHolder contentHolder;

		private ChatItemViewHolder() {}
	}
	
	/**
	 * Binds the post itself as a chat bubble, giving the tag helper headerCount - 1, the question
	 * row's index, as its position. The picture container shows only when the post has a client
	 * image name or a photo URL, and tapping the icon opens the image through ImageClickListener.
	 */
	private void bindQuestion(ChatItemViewHolder holder) {
		User user = post.getUser();
		bindUserInfo(holder, user, headerCount - 1);
		bindContent(holder, post.getQuestionInformation());
		if (user.getUserId() == UserInfo.getInstance().getUserId()) {
			holder.contentHolder.titleView.setTextColor(activity.getResources().getColor(R.color.right_bubble_text));
		} else {
			holder.contentHolder.titleView.setTextColor(activity.getResources().getColor(R.color.left_bubble_text));
		}
		if (post.getClientImageName() == null && post.getPhotoUrl() == null) {
			holder.contentHolder.container.setVisibility(View.GONE);
		} else {
			holder.contentHolder.container.setVisibility(View.VISIBLE);
		}
		holder.contentHolder.arrowView.setVisibility(View.GONE);
		holder.contentHolder.labelView.setText("");

		BitmapUtil.displayImage6(holder.contentHolder.iconView, R.drawable.photo_placeholder,
				null, post, true);
		holder.contentHolder.iconView.setOnClickListener(new ImageClickListener(this));

		holder.contentHolder.rowLayout.setVisibility(View.GONE);
	}

	/**
	 * Positions map to discussions by subtracting headerCount. A null discussion or user returns
	 * early and leaves the recycled row's previous content in place.
	 */
	private void bindDiscussionItem(ChatItemViewHolder holder, int position) {
		Discussion discussion = discussions.get(position - headerCount);
		if (discussion == null) {
			Logger.verbose(TAG, "discussion is null");
			return;
		}
		User user = discussion.getUser();
		if (user == null) {
			Logger.verbose(TAG, "user is null");
			return;
		}

		bindUserInfo(holder, user, position);
		DiscussionContentViewHolderSetter.bind(discussion, holder.contentHolder, position, activity);
		if (user.getUserId() == UserInfo.getInstance().getUserId()) {
			holder.contentHolder.titleView.setTextColor(activity.getResources().getColor(R.color.right_bubble_text));
		} else {
			holder.contentHolder.titleView.setTextColor(activity.getResources().getColor(R.color.left_bubble_text));
		}
	}

	private void initHolder(ChatItemViewHolder holder, View view) {
		holder.avatarView = (VView) view.findViewById(R.id.op_avatar_view);
		holder.nameView = (TextView) view.findViewById(R.id.op_name_text);
		holder.tagIconView = (ImageView) view.findViewById(R.id.tag_img_icon);
		holder.contentHolder = new ControlBarHolder(view);
	}

	static class ActionViewHolder {
		public LinearLayout layout;
		public Button button;
	}

	/**
	 * A null user leaves the tag icon untouched; a null tag array hides it.
	 */
	private void bindTag(ChatItemViewHolder holder, User user, int position) {

		if(user != null){
			User.Tag[] userTag = user.getUserTag();
			if (userTag == null) {
				holder.tagIconView.setVisibility(View.GONE);
			} else {
				holder.tagIconView.setVisibility(View.VISIBLE);
				TagImageHelper.showRightTag(userTag, holder.tagIconView, position);
			}
		}
	}

	/**
	 * Null or empty content hides the text view. Otherwise the text is wrapped so the post's
	 * referred friends become clickable spans, which need LinkMovementMethod to receive taps.
	 */
	private void bindContent(ChatItemViewHolder holder, String content) {
		if (!TextUtils.isEmpty(content)) {
			holder.contentHolder.titleView.setVisibility(View.VISIBLE);
			holder.contentHolder.titleView.setMovementMethod(LinkMovementMethod.getInstance());
			holder.contentHolder.titleView.setText(new SpannableReferredString(content, post.getReferedFriends(), activity)
					.getSpannable());
		} else {
			holder.contentHolder.titleView.setVisibility(View.GONE);
		}
	}

	/**
	 * Reuses a recycled footer through its tagged ActionViewHolder and refreshes the accept state
	 * on every bind.
	 */
	private View getActionView(View convertView) {
		ActionViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.chat_action, null);
			holder = new ActionViewHolder();
			holder.layout = (LinearLayout) convertView.findViewById(R.id.accept_layout);
			holder.button = (Button) convertView.findViewById(R.id.accept_button);
			convertView.setTag(holder);
		} else {
			holder = (ActionViewHolder) convertView.getTag();
		}
		updateActionView(holder);
		return convertView;
	}

	/**
	 * When not closed and the current user does not own the post, visibility stays as inflated or
	 * as a previous bind left it.
	 */
	void updateActionView(ActionViewHolder holder) {
		if (closed) {
			holder.layout.setVisibility(View.GONE);
		} else if (post.getUser().getUserId() == UserInfo.getInstance().getUserId()) {
			holder.layout.setVisibility(View.VISIBLE);
			holder.button.setOnClickListener(new AcceptClickListener(this, holder));
		}
	}

	/**
	 * A null user leaves the row unchanged, and a null user name clears the name text. The avatar
	 * and the name share one listener that opens the user's profile.
	 */
	private void bindUserInfo(ChatItemViewHolder holder, User user, int position) {

		if(user != null){
			String userName = user.getUserName();
			if (userName != null) {
				holder.nameView.setText(userName);
			} else {
				Logger.verbose(TAG, "userName is null");
				holder.nameView.setText("");
			}

			ProfileClickListener profileListener = new ProfileClickListener(user, activity);
			holder.avatarView.setOnClickListener(profileListener);
			holder.nameView.setOnClickListener(profileListener);
			AvatarLoader.load(holder.avatarView, user.getIconUrl(), user.getCertify());
			bindTag(holder, user, position);
		}
	}

	/**
	 * Builds the other-user bubble from chat_item_other; positions below headerCount bind the
	 * question and all others a discussion.
	 */
	private View getPostView(int position, View convertView, ViewGroup parent) {
		ChatItemViewHolder holder;
		if (convertView == null) {
			holder = new ChatItemViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.chat_item_other, null);
			initHolder(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ChatItemViewHolder) convertView.getTag();
		}
		if (position < headerCount) {
			bindQuestion(holder);
		} else {
			bindDiscussionItem(holder, position);
		}
		return convertView;
	}

	/**
	 * Same flow as getPostView, but with the chat_item layout used for the current user's own
	 * messages.
	 */
	private View getDiscussionView(int position, View convertView, ViewGroup parent) {
		ChatItemViewHolder holder;
		if (convertView == null) {
			holder = new ChatItemViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.chat_item, null);
			initHolder(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ChatItemViewHolder) convertView.getTag();
		}
		if (position < headerCount) {
			bindQuestion(holder);
		} else {
			bindDiscussionItem(holder, position);
		}
		return convertView;
	}

	/**
	 * AcceptClickListener calls this with accepted set to true once an answer is accepted.
	 */
	public interface OnAcceptListener {
		void onAccept(Post post, User originUser, boolean accepted);
	}

}
