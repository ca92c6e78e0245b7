/*
 * Holds the single TextView that makes up a search history row.
 */
package cn.tordedor.gopanda.activity;

import android.widget.TextView;

class TextViewHolder {
    TextView textView;
}
