/*
 * Pages through four guide images in a ViewPager. Each page takes 0.83 of the pager width, so the
 * next page shows at the edge. Pages removed in destroyItem are queued and reused by
 * instantiateItem before anything new is inflated. Only the last page (position 3) is clickable,
 * and its click goes to TakePhotoClickListener, which reads this adapter's context and timestamp.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.LinkedList;
import java.util.Queue;

public class GuidePagerAdapter extends PagerAdapter {

	private int[] images = new int[] { R.drawable.ic_guide_one, R.drawable.ic_guide_two, R.drawable.ic_guide_three,
			R.drawable.ic_guide_four };
	private Queue<View> recycled = new LinkedList<View>();
	private LayoutInflater inflater;
	private int position;
	Context context;
	/**
	 * Read by TakePhotoClickListener to build its analytics event name.
	 */
	long timestamp;

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public GuidePagerAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		// Queued before removal so the next instantiateItem can reuse this view instead of
		// inflating.
		recycled.add(view);
		container.removeView(view);
	}

	@Override
	public int getCount() {
		return 4;
	}

	@Override
	public float getPageWidth(int position) {
		return 0.83f;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = recycled.poll();

		// If there is no recycled view, inflate a new view as normal.
		if (view == null) {
			view = inflater.inflate(R.layout.view_guide_pager_item, null);
		}

		ImageView backgroundImage = (ImageView) view.findViewById(R.id.background_image);
		backgroundImage.setImageResource(GuidePagerAdapter.this.images[position]);

		container.addView(view);

		// Other positions are set non-clickable explicitly because a recycled view may be the one
		// that held the last page's listener.
		if (position == 3) {
			view.setOnClickListener(new TakePhotoClickListener(this));
			view.setClickable(true);
		} else {
			view.setClickable(false);
		}
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
