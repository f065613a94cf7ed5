/*
 * Swaps a ListView's selector at the start of each touch, based on where the touched row sits
 * among the adapter's items. The choice is made in onInterceptTouchEvent, which sees ACTION_DOWN
 * before the child rows do, and the method always returns ListView's own interception result.
 */
package com.obtezo.zuoyeshenqi.afanti.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import unnamed.R;

/**
 * A List View whose selector drawable depends on the touched item's
 * position (only item, top, middle or bottom).
 */
public class LightCornerListView extends ListView {

	public LightCornerListView(Context context) {
		super(context);
		applyBackground();
	}

	public LightCornerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyBackground();
	}

	public LightCornerListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyBackground();
	}

	/**
	 * Each constructor calls this, so every instance gets the same background.
	 */
	private void applyBackground(){
		setBackgroundResource(R.drawable.drawable_lightcorner_listview_bg);  
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int position = this.pointToPosition((int)ev.getX(), (int)ev.getY());
			ListAdapter adapter = this.getAdapter();
			if(adapter==null)
				 return super.onInterceptTouchEvent(ev);
			int maxIndex = adapter.getCount()-1;
			// -1 means no item lies under the touch point, so the current selector is kept.
			if(position==-1)
			{
				break;
			}else{
				// With 3 items, index 0 picks top, 1 middle and 2 bottom; in a one-item list,
				// index 0 is also maxIndex, so it gets the only-item drawable.
				if(position==0){
		            if (position == maxIndex)
		                this.setSelector(R.drawable.drawable_lightcorner_item_only);
		            else
		                this.setSelector(R.drawable.drawable_lightcorner_item_top);
				}else if(position == maxIndex)
					this.setSelector(R.drawable.drawable_lightcorner_item_bottom);
				else
					this.setSelector(R.drawable.drawable_lightcorner_item_middle);}
		                
			
			break;		
		}
		
		return super.onInterceptTouchEvent(ev);
	}
}
