/*
 * Feeds the history strings of SearchActivity into a list, one grey, padded, vertically centred
 * TextView per row. Row views are recycled through a TextViewHolder kept in each view's tag.
 */
package cn.tordedor.gopanda.activity;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.util.DensityUtil;

class SearchAdapter extends BaseAdapter {
  final SearchActivity activity;

  SearchAdapter(SearchActivity activity) { this.activity = activity; }

  @Override public int getCount() {
    // The array length is read on every call, so replacing historyItems and notifying the adapter
    // changes the row count.
    return activity.historyItems.length;
  }

  @Override public Object getItem(int position) {
    // Returns the position itself rather than the history string, so callers wanting the text read
    // historyItems.
    return position;
  }

  @Override public long getItemId(int position) {
    return position;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    TextViewHolder tvh = null;
    if (convertView == null) {
      tvh = new TextViewHolder();
      tvh.textView = new TextView(activity);
      tvh.textView.setTextSize(18F);
      tvh.textView.setGravity(Gravity.CENTER_VERTICAL);
      tvh.textView.setTextColor(activity.getResources().getColor(R.color.fontgreyC));
      tvh.textView.setPadding(DensityUtil.dpToPx(activity, 15F), DensityUtil.dpToPx(activity, 15F), DensityUtil.dpToPx(activity, 15F), DensityUtil.dpToPx(activity, 15F));

      // The holder is stored as the tag so that the else branch can recover it from a recycled
      // view.
      tvh.textView.setTag(tvh);
      convertView = tvh.textView;
    } else {
      tvh = (TextViewHolder)convertView.getTag();
    }
    tvh.textView.setText(activity.historyItems[position]);

    return convertView;
  }
}
