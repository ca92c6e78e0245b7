/*
 * Caches the label TextView of one StringArrayAdapter row; the holder is kept in the row's tag.
 */
package cn.tordedor.gopanda.adapter;

import android.widget.TextView;

class StringItemHolder {

    TextView label;

}
