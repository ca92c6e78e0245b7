/*
 * Adapts a PageSource to a ViewPager. The page count and page creation come from the source, and
 * pages are removed from the container when destroyed.
 */
package cn.tordedor.gopanda.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * A {@link PagerAdapter} whose pages come from a {@link PageSource}.
 */
public class DelegatingPagerAdapter extends PagerAdapter {

  private final PageSource pageSource;

  public DelegatingPagerAdapter(PageSource pageSource) {
    this.pageSource = pageSource;
  }

  @Override public int getCount() {
    return pageSource.getPageCount();
  }

  /**
   * instantiateItem returns the page view itself as its key, so a view matches when it equals that
   * key.
   */
  @Override public boolean isViewFromObject(View view, Object item) {
    return item.equals(view);
  }

  @Override public Object instantiateItem(ViewGroup container, int position) {
    // PagerAdapter requires the returned page to be added to container, so createPage has to do
    // that; destroyItem removes it again.
    return pageSource.createPage(container, position);
  }

  @Override public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  @Override public int getItemPosition(Object object) {
    // POSITION_NONE makes every page be destroyed and rebuilt on notifyDataSetChanged, so changes
    // in the source always show.
    return PagerAdapter.POSITION_NONE;
  }
}
