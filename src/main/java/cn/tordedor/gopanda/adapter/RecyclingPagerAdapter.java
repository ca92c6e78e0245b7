/*
 * ViewPager adapter that reuses page views. destroyItem detaches a page and files it with
 * ViewRecycler under its position and view type. instantiateItem asks the recycler for a scrap
 * view, preferring the one last used at that position, and passes it to the subclass's getView as
 * convertView. notifyDataSetChanged moves active views to scrap before the pager refreshes. Pages
 * typed IGNORE_ITEM_VIEW_TYPE are never recycled.
 */
package cn.tordedor.gopanda.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * A {@link PagerAdapter} which recycles its views. Implementations should implement {@link #getView(int, android.view.View, android.view.ViewGroup)} and the recycling will be taken care of.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

	static final int IGNORE_ITEM_VIEW_TYPE = AdapterView.ITEM_VIEW_TYPE_IGNORE;
	private final ViewRecycler recycler;

	public RecyclingPagerAdapter() {

		this(new ViewRecycler());
	}

	RecyclingPagerAdapter(ViewRecycler viewRecycler) {

		recycler = viewRecycler;
		// Called from the constructor, so a subclass override of getViewTypeCount runs before that
		// subclass's own fields are set.
		viewRecycler.setViewTypeCount(getViewTypeCount());
	}

	@Override
	public void notifyDataSetChanged() {

		recycler.moveActiveToScrap();
		super.notifyDataSetChanged();
	}

	@Override
	public final Object instantiateItem(ViewGroup container, final int position) {

		final int viewType = getItemViewType(position);
		View view = null;

		if (viewType != IGNORE_ITEM_VIEW_TYPE) {

			view = recycler.getScrapView(position, viewType);
		}

		view = getView(position, view, container);
		container.addView(view);
		return view;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {

		View view = (View)object;
		container.removeView(view);

		int viewType = getItemViewType(position);
		if (viewType != IGNORE_ITEM_VIEW_TYPE) {

			recycler.addScrapView(view, position, viewType);
		}
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {

		// The page object returned by instantiateItem is the view itself.
		return view == object;
	}

	public int getViewTypeCount() {

		return 1;
	}

	public int getItemViewType(int position) {

		return 0;
	}

	public abstract View getView(int position, View convertView, ViewGroup container);
}
