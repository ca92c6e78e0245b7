package cn.tordedor.gopanda.adapter;

import android.widget.TextView;

/**
 * 字符串View holder
 */
class StringViewHolder{
    /**
     * Label view cached as the row's tag by StringArrayAdapter2.
     */
    TextView label;
}
