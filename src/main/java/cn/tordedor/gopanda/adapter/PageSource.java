/*
 * Supplies the page count and the page views that DelegatingPagerAdapter hands to a ViewPager.
 */
package cn.tordedor.gopanda.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface PageSource {

  int getPageCount();

  View createPage(ViewGroup container, int position);
}
