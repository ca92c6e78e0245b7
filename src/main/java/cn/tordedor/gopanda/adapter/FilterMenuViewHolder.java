package cn.tordedor.gopanda.adapter;

import android.widget.TextView;

/**
 * 字符串View holder
 */
class FilterMenuViewHolder{
    /**
     * Label view cached as the row's tag by FilterMenuAdapter.
     */
    TextView label;
}
