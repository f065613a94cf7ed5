/*
 * Binds a list of Collection entries to three row kinds chosen by each entry's
 * getCollectionListViewType. Type 0 is a question row and type 1 a collection row. An empty or
 * null list yields one type-2 tip row. createView picks the holder for the type, inflates and tags
 * a row only when nothing is recycled, then hands the holder to the matching bind method. Both
 * bind methods build a grade-and-subject badge. They check grade and subject against string-array
 * resources through the shared context and fall back to "其他". They also set the badge background
 * from SubjectResources and show handle status 1 as "会" and 0 as "不会".
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.BackActionBarActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Collection;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Question;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class CollectionListAdapter extends SkinBaseAdapter {

	/**
	 * Holder for the single tip row shown when there are no collections.
	 */
	class MorePhotoViewHolder {
		ImageButton button;

		private MorePhotoViewHolder() {}
	}

	class QuestionViewHolder {
		ImageView cover;
		TextView title;
		TextView subject;
		TextView time;
		TextView status;
		ActivityLauncherListener listener;

		private QuestionViewHolder() {}
	}

	/**
	 * Unlike QuestionViewHolder it also keeps the tag icon and hint, used for unsolved askable
	 * type 1 entries.
	 */
	class CollectionViewHolder {
		ImageView cover;
		TextView title;
		TextView subject;
		TextView time;
		TextView status;
		ImageView tagIcon;
		TextView hint;
		ActivityLauncherListener listener;

		private CollectionViewHolder() {}
	}

	private ArrayList<Collection> collections; // the list of collection
	private Context context; // the context of activity which using this adapter
	/**
	 * Built once in the constructor by initImageOptions.
	 */
	private DisplayImageOptions imageOptions = null;

	/**
	 * the constructor of CollectionListAdapter
	 * 
	 * @param c
	 *            the context of activity which using this adapter
	 * @param cs
	 *            the list of collection
	 */
	public CollectionListAdapter(BackActionBarActivity c, ArrayList<Collection> cs) {
		super(c);
		context = c;
		collections = cs;
		initImageOptions();

	}

	/**
	 * The launcher icon is used while loading, for an empty URI and on failure. Images are cached
	 * in memory and on disk and drawn with corners rounded by 20.
	 */
	private void initImageOptions() {
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher).showImageOnFail(R.drawable.ic_launcher)
				.cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(20)).build();
	}

	/**
	 * to bind view of which type is "OldQuestion"
	 * 
	 * @param holder
	 *            the ViewHolder of this item
	 * @param collection
	 *            the data/collection of this item
	 * @param position
	 *            the position of this item in listView/dataList
	 */
	private void bindQuestionItem(QuestionViewHolder holder, Collection collection, int position) {
		// Badge text is built as grade plus a space, then subject. With a valid grade G and an
		// invalid subject it becomes "G 其他". With neither valid it becomes "其他".
		Question question = collection.getQuestion();
		BitmapUtil.displayImage7(holder.cover, R.drawable.image_default_online, collection);
		holder.title.setText(question.getAbstract());

		StringBuilder subjectText = new StringBuilder();
		// The grade is appended only when it is non-empty and listed in grade_option_all.
		if (question.getGrade() != null && !question.getGrade().equals("") && isGradeValid(question.getGrade())) {
			subjectText.append(question.getGrade() + " ");
		}
		if (question.getSubject() != null && !question.getSubject().equals("") && isSubjectValid(question.getSubject())) {
			subjectText.append(question.getSubject());
		} else {
			subjectText.append("其他");
		}
		// The background is chosen from the raw subject, not the validated one.
		// setSubjectBackground maps only null or blank to "其他".
		setSubjectBackground(holder.subject, question.getSubject());
		String temp = subjectText.toString().trim();
		// Text containing "null" anywhere, or nothing after trimming, is replaced by the fallback
		// label.
		if (temp.contains("null") || temp.equals("")) {
			holder.subject.setText("其他");
		} else {
			holder.subject.setText(temp);
		}

		holder.time.setText(question.getDisplayTime());

		// Only status 1 and status 0 set the status text.
		if (collection.getHandleStatus() == 1) {
			holder.status.setText("会");
		} else if (collection.getHandleStatus() == 0) {
			holder.status.setText("不会");
		}

	}

	/**
	 * to bind the view which it's type is no "OldQuestion"
	 * 
	 * @param holder
	 *            the ViewHolder of this item
	 * @param collection
	 *            the data/collection of this item
	 * @param position
	 *            the position of this item in listView/dataList
	 */
	private void bindCollectionItem(CollectionViewHolder holder, Collection collection, int position) {
		// -------------------------------set question title----------------------------------------------------
		if (collection.getQuestionInformation() == null || collection.getQuestionInformation().equals("")) {
			// A null or empty question text hides the title entirely, so the row has no title
			// line.
			holder.title.setVisibility(View.GONE);
		} else {
			holder.title.setVisibility(View.VISIBLE);
			holder.title.setText(collection.getQuestionInformation());
		}
		// -------------------------------set title style----------------------------------------------------
		if (collection.getAskableType() == 0
				&& (collection.getQuestionPart() != null && collection.getQuestionPart().getImages() != null && collection.getQuestionPart()
						.getImages().length == 0)) {
			// Three lines are allowed only for askable type 0 whose question part has an image
			// array of length zero. A null part or a null image array falls to one line.
			holder.title.setMaxLines(3);
		} else {
			holder.title.setMaxLines(1);
		}

		// An unsolved askable type 1 entry shows the tag icon and hint in place of the badge and
		// time.
		if (collection.getAskableType() == 1 && !collection.whetherSolved()) {
			holder.subject.setVisibility(View.GONE);
			holder.tagIcon.setVisibility(View.VISIBLE);
			holder.hint.setVisibility(View.VISIBLE);
			holder.time.setVisibility(View.GONE);

		} else {
			holder.subject.setVisibility(View.VISIBLE);
			holder.tagIcon.setVisibility(View.GONE);
			holder.hint.setVisibility(View.GONE);
			holder.time.setVisibility(View.VISIBLE);
			// ----------------------set question grade and subject of collection----------

			String temp = "";
			String grade = "";
			String subject = "";
			// Grade and subject come from the collection itself for type 0, its question for type
			// 1 and its post for type 2. Any other type keeps both as empty strings.
			switch (collection.getAskableType()) {
			case 0:
				grade = collection.getGrade();
				subject = collection.getSubject();
				break;
			case 1:

				grade = collection.getQuestion().getGrade();
				subject = collection.getQuestion().getSubject();
				break;
			case 2:
				grade = collection.getPost().getGrade();
				subject = collection.getPost().getSubject();
				break;
			default:
				break;
			}

			// Uses the unvalidated subject, as in bindQuestionItem.
			setSubjectBackground(holder.subject, subject);
			// A null or unlisted grade becomes empty. The text is not trimmed here, so a null
			// grade with subject S shows " S" with a leading space.
			grade = (grade == null || !isGradeValid(grade)) ? "" : grade;
			subject = (subject == null || subject.equals("") || !isSubjectValid(subject)) ? "其他" : subject;

			temp = grade + " " + subject;
			holder.subject.setText(temp);
			holder.time.setText(collection.getDisplayTime());
		}
		// ------------------------------set image--------------------------------------------

		String[] collectionImages = collection.getAccessImageInCollectionListView();
		// The cover shows when either of the first two image entries is non-empty. The array must
		// have at least two elements.
		if ((collectionImages[0] != null && !collectionImages[0].equals(""))
				|| (collectionImages[1] != null && !collectionImages[1].equals(""))) {
			BitmapUtil.displayImage7(holder.cover, R.drawable.image_default_online, collection);
			holder.cover.setVisibility(View.VISIBLE);
		} else {
			holder.cover.setVisibility(View.GONE);
		}
		// -----------------------------------set handle status----------------------------------------------------------

		if (collection.getHandleStatus() == 1) {
			holder.status.setText("会");
		} else if (collection.getHandleStatus() == 0) {
			holder.status.setText("不会");
		}

	}

	/**
	 * set the background of subject tag, icon
	 * 
	 * @param v
	 * @param subject
	 */
	private void setSubjectBackground(TextView v, String subject) {
		// Null or blank subjects are looked up as "其他" so the icon lookup always gets a non-blank
		// key.
		subject = (subject == null || subject.trim().equals("")) ? "其他" : subject;
		int resSubject = SubjectResources.getSubjectIcon(subject);
		v.setBackgroundResource(resSubject);
	}

	/**
	 * to judge whether the grade if valid
	 * 
	 * @param string
	 *            grade
	 * @return true if valid,otherwise false
	 */
	private boolean isGradeValid(String string) {
		// Scans grade_option_all linearly and compares the trimmed input exactly, re-reading the
		// resource array on each call. The input must be non-null, and both callers check for null
		// first.
		boolean flag = false;
		String[] grades = context.getResources().getStringArray(R.array.grade_option_all);
		String y;
		for (int i = 0; i < grades.length; i++) {
			y = grades[i];
			if (string.trim().equals(y)) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * Same scan as isGradeValid but against subject_type.
	 */
	private boolean isSubjectValid(String string) {
		boolean flag = false;
		String[] subjects = context.getResources().getStringArray(R.array.subject_type);
		String y;
		for (int i = 0; i < subjects.length; i++) {
			y = subjects[i];
			if (string.trim().equals(y)) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		// Out-of-range positions produce no view.
		if (position < 0 || position >= getCount())
			return null;
		// Type 2 is returned only for an empty or null list, so it is handled before
		// collections.get, which would fail on an empty list.
		int type = getItemViewType(position);
		// to create View for photo collection
		if (type == 2) {
			MorePhotoViewHolder h;
			if (convertView == null) {
				h = new MorePhotoViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.layout_collection_tip, null);
				h.button = (ImageButton) convertView.findViewById(R.id.image_button);
				convertView.setTag(h);
			} else {
				h = (MorePhotoViewHolder) convertView.getTag();
			}
			return convertView;
		}
		Collection item = collections.get(position);
		// to create View for old question
		if (type == 0) {
			QuestionViewHolder h;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_collection_question_list, null);
				h = new QuestionViewHolder();
				h.cover = (ImageView) convertView.findViewById(R.id.question_cover);
				h.title = (TextView) convertView.findViewById(R.id.question_title);
				h.subject = (TextView) convertView.findViewById(R.id.grade_subject_text_view);
				h.time = (TextView) convertView.findViewById(R.id.upload_time);
				h.status = (TextView) convertView.findViewById(R.id.solve_text_view);
				convertView.setTag(h);
			} else {
				h = (QuestionViewHolder) convertView.getTag();
			}
			// Binding runs for both new and recycled rows, so every field the bind sets is
			// refreshed.
			bindQuestionItem(h, item, position);
		}

		else if (type == 1) {
			CollectionViewHolder h;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_collection_list, null);
				h = new CollectionViewHolder();
				h.cover = (ImageView) convertView.findViewById(R.id.question_cover);
				h.title = (TextView) convertView.findViewById(R.id.question_title);
				h.subject = (TextView) convertView.findViewById(R.id.grade_subject_text_view);
				h.time = (TextView) convertView.findViewById(R.id.upload_time);
				h.status = (TextView) convertView.findViewById(R.id.solve_text_view);
				h.tagIcon = (ImageView) convertView.findViewById(R.id.icon_tag);
				h.hint = (TextView) convertView.findViewById(R.id.waiting_hint_textView);
				convertView.setTag(h);
			} else {
				h = (CollectionViewHolder) convertView.getTag();
			}
			bindCollectionItem(h, item, position);
		}

		return convertView;

	}

	@Override
	public int getCount() {
		// Reports one row when there is no data so the tip row can be shown.
		return ((collections == null || collections.size() == 0) ? 1 : collections.size());
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// For a non-empty list the entry's own type is used. It must fall in 0..2 because
		// getViewTypeCount is 3 and the list view requires types below that count.
		return (collections == null || collections.size() == 0) ? 2
				: collections.get(position).getCollectionListViewType();
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	class ActivityLauncherListener implements View.OnClickListener {
		private Context context;
		private Class targetClass;

		public ActivityLauncherListener(Context ctx) {
			context = ctx;
		}

		public void setTargetClass(Class target) {
			targetClass = target;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, targetClass);
		}
	}

}
