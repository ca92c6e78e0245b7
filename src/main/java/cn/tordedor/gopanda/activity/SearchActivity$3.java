package cn.tordedor.gopanda.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * Keyboard action handler for the search field.
 */
class SearchActivity$3 implements TextView.OnEditorActionListener {
   final SearchActivity activity;

   SearchActivity$3(SearchActivity activity) {
      this.activity = activity;
   }

   public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
      if(actionId == 3) {
         // Blank or whitespace-only input is not consumed and starts no search.
         if(TextUtils.isEmpty(this.activity.searchInput.getText().toString().trim())) {
            return false;
         }

         InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService("input_method");
         if(imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
         }

         // The query is saved and sent untrimmed, although the emptiness check trims it.
         this.activity.saveSearchHistory(this.activity.searchInput.getText().toString());
         this.activity.startActivity(MerchantListActivity.newIntent(this.activity, this.activity.searchInput.getText().toString()));
         this.activity.finish();
      }

      // Every action is reported as handled, except a blank query on the checked action id.
      return true;
   }
}
