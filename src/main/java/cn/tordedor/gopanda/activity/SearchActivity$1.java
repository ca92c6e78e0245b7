package cn.tordedor.gopanda.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * Click handler for history rows.
 */
class SearchActivity$1 implements AdapterView.OnItemClickListener {
   final SearchActivity activity;

   SearchActivity$1(SearchActivity activity) {
      this.activity = activity;
   }

   public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
      // The placeholder row is not a real search, so it is neither saved nor searched.
      if(!((TextView)view).getText().toString().equals("没有历史记录")) {
         this.activity.saveSearchHistory(((TextView)view).getText().toString());
         this.activity.startActivity(MerchantListActivity.newIntent(this.activity, ((TextView)view).getText().toString()));
         this.activity.finish();
      }

   }
}
