/*
 * Builds and shows a popup for picking a grade and then a subject, and reports the pair to a
 * FilterListener. showAsDropDown or showAtLocation reads the grade and subject string arrays from
 * resources, starting at firstIndex, and builds the button grids once through buildFilterView.
 * buildFilterView stores the grid containers in fields that the click listeners and
 * updateSubjectUI later rewrite. A grade click stores selectedGrade, resets the subject to "全部"
 * and rebuilds the subject grid. A subject click stores selectedSubject and calls finishSelection,
 * which closes the popup and calls the callback once isSelectionComplete allows it.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.BackActionBarActivity;

import java.util.ArrayList;

public class FavoriteListFilterView {

	/**
	 * Supplies resources, display metrics and the analytics context; both show methods and
	 * getSubjectsForGrade dereference it.
	 */
	private BackActionBarActivity activity;
	Menu menu;
	private FilterListener callback;
	private OnDismissListener dismissListener;

	/**
	 * When false, firstIndex becomes 1 so index 0 of each resource array is left out, a grade
	 * containing "全部" does not complete the selection, and a value equal to "全部" reaches the
	 * callback as null.
	 */
	private boolean selectAllMode = true;
	/**
	 * Start index into the grade and subject arrays; set to 1 by setSelectAllMode(false) or by
	 * showAsDropDown in that mode, and not set back to 0 anywhere in this class.
	 */
	int firstIndex = 0;
	/**
	 * Array that getSubjectsForGrade reads; showAtLocation switches it to R.array.subject_order so
	 * rebuilt subject grids match the list the popup was built from.
	 */
	private int subjectArrayId = R.array.subject;

	/**
	 * Receives the final pair; grade cannot be null after isSelectionComplete, while subject is
	 * null when select-all mode is off and it equals "全部".
	 */
	public interface FilterListener {
		public void onFilterSelected(String grade, String subject);
	}

	/**
	 * Returns null unless both lists are non-empty; otherwise a vertical layout of a header
	 * button, a gradeRows by gradeColumns grid, a second header and a subject grid. Cells fill row
	 * by row at index row*columns+col. Cells past the list end get blank buttons with no listener,
	 * and entries past rows*columns are not shown, so a 4x1 grade grid shows only the first four
	 * grades.
	 */
	private View buildFilterView(Context context, int gradeColumns,
			int gradeRows, ArrayList<String> gradeList, int subjectColumns,
			int subjectRows, ArrayList<String> subjectList) {
		View result = null;
		if (gradeList != null && gradeList.size() > 0 && subjectList != null
				&& subjectList.size() > 0) {
			int gradeSize = gradeList.size();
			int subjectSize = subjectList.size();
			LinearLayout content = new LinearLayout(context);
			content.setOrientation(LinearLayout.VERTICAL);
			contentLayout = content;

			Button masteryButton = new Button(context);
			masteryButton.setText("掌握情况");
			masteryButton.setBackgroundColor(0xFF4F4F4F);
			masteryButton.setTextColor(0xFFFFFFFF);
			masteryButton.setLayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			content.addView(masteryButton);

			LinearLayout gradeRowLayout = new LinearLayout(context);
			gradeRowLayout.setOrientation(LinearLayout.VERTICAL);

			for (int row = 0; row < gradeRows; row++) {
				LinearLayout line = new LinearLayout(context);
				line.setOrientation(LinearLayout.HORIZONTAL);
				// The weight sum equals the column count and each cell has weight 1, so cells
				// share the row width equally, blanks included.
				line.setWeightSum(gradeColumns);
				for (int col = 0; col < gradeColumns; col++) {
					int currentIndex = row * gradeColumns + col;
					if (currentIndex < gradeSize) {
						Button inner = new Button(context);
						String grade = gradeList.get(currentIndex);
						inner.setText(gradeList.get(currentIndex));
						// A preset selection starts in the highlight color 0xFF44B066; every other
						// grade starts white.
						if (grade.equals(selectedGrade)) {
							inner.setTextColor(0xFF44B066);
						} else {
							inner.setTextColor(0xFFFFFFFF);
						}
						inner.setBackgroundColor(0xFF3B3B3B);
						inner.setLayoutParams(new LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT, 1));
						line.addView(inner);
						// Grade clicks only rebuild the subject grid; they never call
						// finishSelection.
						inner.setOnClickListener(new GradeClickListener3(this,
								context));
					} else {
						Button inner = new Button(context);
						inner.setBackgroundColor(0xFF3B3B3B);
						inner.setTextColor(0xFFFFFFFF);
						inner.setLayoutParams(new LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT, 1));
						line.addView(inner);
					}
				}
				gradeRowLayout.addView(line);
			}
			// GradeClickListener3 walks this container and casts each child to a LinearLayout of
			// Buttons, so it must keep exactly that shape.
			this.gradeRows = gradeRowLayout;
			content.addView(gradeRowLayout);

			Button gradeHintButton = new Button(context);
			gradeHintButton.setText("学科");
			gradeHintButton.setBackgroundColor(0xFF4F4F4F);
			gradeHintButton.setTextColor(0xFFFFFFFF);
			gradeHintButton.setLayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			content.addView(gradeHintButton);

			LinearLayout subjectRowLayout = new LinearLayout(context);
			subjectRowLayout.setOrientation(LinearLayout.VERTICAL);
			for (int row = 0; row < subjectRows; row++) {
				LinearLayout line = new LinearLayout(context);
				line.setOrientation(LinearLayout.HORIZONTAL);
				line.setWeightSum(subjectColumns);
				for (int col = 0; col < subjectColumns; col++) {
					int currentIndex = row * subjectColumns + col;
					if (currentIndex < subjectSize) {
						Button inner = new Button(context);
						if (subjectList.get(currentIndex).equals(selectedSubject)) {
							inner.setTextColor(0xFF44B066);
						} else {
							inner.setTextColor(0xFFFFFFFF);
						}
						inner.setText(subjectList.get(currentIndex));
						inner.setBackgroundColor(0xFF3B3B3B);
						inner.setLayoutParams(new LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT, 1));
						line.addView(inner);
						// Initial subject buttons use SubjectClickListener2; grids rebuilt by
						// updateSubjectUI use ListSubjectClickListener, which runs the same steps.
						inner.setOnClickListener(new SubjectClickListener2(
								this));
					} else {
						Button inner = new Button(context);
						inner.setBackgroundColor(0xFF3B3B3B);
						inner.setTextColor(0xFFFFFFFF);
						inner.setLayoutParams(new LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT, 1));
						line.addView(inner);
					}
				}
				subjectRowLayout.addView(line);
			}
			this.subjectRows = subjectRowLayout;
			content.addView(subjectRowLayout);

			result = content;
		}
		return result;
	}

	/**
	 * Empties subjectRows and refills it in place with a fixed four-column grid of the subjects
	 * from getSubjectsForGrade; currentGrade is only logged. Needs subjectRows from
	 * buildFilterView, so it must run only after popup content exists.
	 */
	final void updateSubjectUI(Context context, String currentGrade) {
		Logger.debug("NewFavoriteListFilterView", "updateSubjectUI, current grade is " + currentGrade);
		subjectRows.removeAllViews();

		ArrayList<String> currentSubjects = getSubjectsForGrade(currentGrade);
		int subjectRowCount = 0;
		int subjectColumnCount = 4;

		int subjectSize = currentSubjects.size();
		// Row count is the ceiling of size/4: 10 subjects give 10/4+1 = 3 rows with two blank
		// cells in the last, 8 give 2, and an empty list gives none.
		if (subjectSize % subjectColumnCount == 0) {
			subjectRowCount = subjectSize / subjectColumnCount;
		} else {
			subjectRowCount = subjectSize / subjectColumnCount + 1;
		}

		for (int row = 0; row < subjectRowCount; row++) {
			LinearLayout line = new LinearLayout(context);
			line.setOrientation(LinearLayout.HORIZONTAL);
			line.setWeightSum(subjectColumnCount);
			for (int col = 0; col < subjectColumnCount; col++) {
				int subjectIndex = row * subjectColumnCount + col;
				if (subjectIndex < subjectSize) {
					Button inner = new Button(context);
					if (currentSubjects.get(subjectIndex)
							.equals(selectedSubject)) {
						inner.setTextColor(0xFF44B066);
					} else {
						inner.setTextColor(0xFFFFFFFF);
					}
					inner.setText(currentSubjects.get(subjectIndex));
					inner.setBackgroundColor(0xFF3B3B3B);
					inner.setLayoutParams(new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT, 1));
					line.addView(inner);
					inner.setOnClickListener(new ListSubjectClickListener(this));
				} else {
					Button inner = new Button(context);
					inner.setBackgroundColor(0xFF3B3B3B);
					inner.setTextColor(0xFFFFFFFF);
					inner.setLayoutParams(new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT, 1));
					line.addView(inner);
				}
			}
			subjectRows.addView(line);
		}
	}

	/**
	 * Complete when a grade is set and either select-all mode is on or the grade lacks "全部"; so
	 * "全部" itself passes only in select-all mode.
	 */
	private boolean isSelectionComplete() {
		if (selectedGrade != null) {
			if (selectAllMode || !selectedGrade.contains("全部")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Does nothing while the selection is incomplete. Otherwise it dismisses the popup if one
	 * exists. Only when a callback is set does it map "全部" to null outside select-all mode, report
	 * the pair and log an analytics event. The mapping writes back to the public fields, so a "全部"
	 * subject is stored as null afterwards.
	 */
	final void finishSelection() {
		Logger.debug("filter view", "check if completed : " + this.isSelectionComplete());
		if (this.isSelectionComplete()) {
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			if (callback != null) {
				if (selectAllMode == false) {
					selectedGrade = selectedGrade != null
							&& selectedGrade.equals("全部") ? null : selectedGrade;
					selectedSubject = selectedSubject != null
							&& selectedSubject.equals("全部") ? null : selectedSubject;
				}
				callback.onFilterSelected(selectedGrade, selectedSubject);

				AnalyticsUtils.trackEvent(activity.getResources().getString(
						R.string.clicked_finish_choose_grade), activity);// 统计点击完成选择科目和年级事件
			}
		}
	}

	/**
	 * Reads the subject array the popup was built from, from firstIndex on, so it matches that list.
	 */
	private ArrayList<String> getSubjectsForGrade(String grade) {
		ArrayList<String> currentSubjects = new ArrayList<String>();

		int len = activity.getResources().getStringArray(subjectArrayId).length;

		for (int i=firstIndex; i<len; ++i) {
			currentSubjects.add(activity.getResources().getStringArray(subjectArrayId)[i]);
		}
		return currentSubjects;
	}

	/**
	 * Set by buildFilterView; null until a show method has built the popup content.
	 */
	LinearLayout gradeRows = null;
	LinearLayout subjectRows = null;
	LinearLayout contentLayout = null;

	/**
	 * Both are created once and reused, so whichever show method runs first fixes the grids and
	 * arrays for later calls of either method.
	 */
	PopupWindow popupWindow = null;
	View popupContent = null;

	public void showAsDropDown(View anchor) {
		// Builds from R.array.grade and R.array.subject with a 4x1 grade grid and a 4x3 subject
		// grid, so at most 4 grades and 12 subjects appear.
		if (popupContent == null) {
			ArrayList<String> gradeList = new ArrayList<String>();

			int len = activity.getResources().getStringArray(R.array.grade).length;
			if (!selectAllMode) {
				firstIndex = 1;
			}

			for (int i=firstIndex; i<len; ++i) {
				gradeList.add(activity.getResources().getStringArray(R.array.grade)[i]);
			}

			ArrayList<String> subjectList = new ArrayList<String>();

			len = activity.getResources().getStringArray(R.array.subject).length;
			for (int i=firstIndex; i<len; ++i) {
				subjectList.add(activity.getResources().getStringArray(R.array.subject)[i]);
			}

			popupContent = buildFilterView(activity, 4, 1, gradeList, 4, 3, subjectList);
		}

		if (popupWindow == null) {
			popupWindow = new PopupWindow(popupContent);
		}

		// These settings are reapplied on every show, not only when the window is first created.
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

		popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(
				R.drawable.popup_bg));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// The y offset is 48dp converted to pixels, for example 96px at a density of 2.0.
		popupWindow.showAsDropDown(anchor, 0, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, activity.getResources().getDisplayMetrics()));

		AnalyticsUtils.trackEvent(activity.getResources().getString(
				R.string.clicked_choose_grade), activity);// 统计点击选择科目和年级事件

		// A preset grade swaps in a subject grid from updateSubjectUI after the popup is already
		// showing.
		if (selectedGrade != null && !selectedGrade.contains("全部")) {
			updateSubjectUI(activity, selectedGrade);
		}

		// Attached after showing, and only if setOnDismissListener was called beforehand.
		if(this.dismissListener != null) {
			popupWindow.setOnDismissListener(this.dismissListener);
		}
	}
	
	public void setOnDismissListener(OnDismissListener listener) {
		this.dismissListener = listener;
	}
	
	public void setCallback(FilterListener callback) {
		this.callback = callback;
	}
	/**
	 * Default selections; a grade click also resets the subject to this value.
	 */
	public String selectedGrade = "全部";
	public String selectedSubject = "全部";
	/**
	 * Assigns each grade entry contained in the argument in turn, so when several match, the one
	 * latest in R.array.grade wins; a null argument or no match leaves selectedGrade unchanged.
	 */
	public void selectGrade(String grade) {
		if (grade != null) {
			String[] array = activity.getResources().getStringArray(R.array.grade);
			for (String str : array) {
				if (grade.contains(str)) {
					selectedGrade = str;
				}
			}
		}
	}
	/**
	 * Has effect on the grids only before the first show, since content is built once; turning the
	 * mode back on leaves firstIndex at 1.
	 */
	public void setSelectAllMode(boolean on) {
		selectAllMode = on;
		if (!on) {
			firstIndex = 1;
		}
	}
	public void showAtLocation(View parent) {
		if (popupContent == null) {
			ArrayList<String> gradeList = new ArrayList<String>();

			int len = activity.getResources().getStringArray(R.array.grade).length;
			for (int i=firstIndex; i<len; ++i) {
				gradeList.add(activity.getResources().getStringArray(R.array.grade)[i]);
			}

			ArrayList<String> subjectList = new ArrayList<String>();

			// Recorded so getSubjectsForGrade later reads this same subject list.
			subjectArrayId = R.array.subject_order;
			len = activity.getResources().getStringArray(R.array.subject_order).length;
			for (int i=firstIndex; i<len; ++i) {
				subjectList.add(activity.getResources().getStringArray(R.array.subject_order)[i]);
			}

			// The grade grid is 4x2 here, so up to 8 grades appear, against 4 in showAsDropDown.
			popupContent = buildFilterView(activity, 4, 2, gradeList, 4, 3, subjectList);
		}

		if (popupWindow == null) {
			popupWindow = new PopupWindow(popupContent);
		}

		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

		popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(
				R.drawable.popup_bg));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// Pinned to the parent window's top left with a 70dp downward offset instead of anchoring
		// below a view.
		popupWindow.showAtLocation(parent, Gravity.TOP | Gravity.LEFT, 0,
				(int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						70, activity.getResources().getDisplayMetrics())));

		AnalyticsUtils.trackEvent(activity.getResources().getString(
				R.string.clicked_choose_grade), activity);// 统计点击选择科目和年级事件

		if (selectedGrade != null && !selectedGrade.contains("全部")) {
			updateSubjectUI(activity, selectedGrade);
		}
		if(this.dismissListener != null) {
			popupWindow.setOnDismissListener(this.dismissListener);
		}
	}
	
	/**
	 * Same last-match rule as selectGrade, but always against R.array.subject_order, even when the
	 * popup was built from R.array.subject.
	 */
	public void selectSubject(String subject) {
		if (subject != null) {
			String[] array = activity.getResources().getStringArray(R.array.subject_order);
			for (String str : array) {
				if (subject.contains(str)) {
					selectedSubject = str;
				}
			}
		}
	}
	
	public FavoriteListFilterView(BackActionBarActivity activity) {
		this.activity = activity;
	}

}
