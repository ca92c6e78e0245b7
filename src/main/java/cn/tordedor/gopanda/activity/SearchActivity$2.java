package cn.tordedor.gopanda.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Suggestion click handler; the chosen suggestion is already in the input by the time this runs.
 */
class SearchActivity$2 implements AdapterView.OnItemClickListener {
   final SearchActivity activity;

   SearchActivity$2(SearchActivity activity) {
      this.activity = activity;
   }

   public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
      this.activity.saveSearchHistory(this.activity.searchInput.getText().toString());
      this.activity.startActivity(MerchantListActivity.newIntent(this.activity, this.activity.searchInput.getText().toString()));
      this.activity.finish();
   }
}
