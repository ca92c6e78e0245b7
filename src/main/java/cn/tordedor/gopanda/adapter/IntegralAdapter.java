/*
 * RecyclerView adapter that shows Integral point records, each as a signed amount, a way text and
 * a time text. Regular rows come from item_integral through newHolderFromGroup. Header rows use
 * item_blank on a translucent white background. Each bind also runs the library's scale-in
 * animation on a row whose position is past lastPosition, so while firstOnly is true rows animate
 * only as the list reaches new, higher positions.
 */
package cn.tordedor.gopanda.adapter;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.model.Integral;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

public class IntegralAdapter extends UltimateViewAdapter {

    /**
     * Backing list. setIntegrals replaces it and redraws every row.
     */
    private List<Integral> integrals;
    private Context context;
    /**
     * Duration in milliseconds given to each scale-in animator.
     */
    private int animDuration = 300;
    private Interpolator interpolator = new LinearInterpolator();
    /**
     * Highest position animated so far. It starts at 5, so positions 0 to 5 never animate while
     * firstOnly is true.
     */
    private int lastPosition = 5;
    /**
     * When true, a row animates only if its position is greater than lastPosition. When false,
     * every bind animates.
     */
    private boolean firstOnly = true;

    @Override
    public RecyclerView.ViewHolder getViewHolder(View v) {
        return newHolderFromView(v);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return newHolderFromGroup(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindIntegralItem((IntegralItemHolder) holder, position);
    }

    public IntegralAdapter(List<Integral> integrals, Context context) {
        this.integrals = integrals;
        this.context = context;
    }

    public void bindIntegralItem(IntegralItemHolder holder, int position) {
        // Binds only positions inside the list. When customHeaderView is set, position 0 is skipped
        // and the upper bound becomes inclusive.
        if (position < getItemCount()
                && (customHeaderView != null ? position <= integrals.size()
                        : position < integrals.size())
                && (customHeaderView == null ? true : position > 0)) {
            Integral integral = getIntegral(position);
            String sign = "";
            // Point type "0" gets "+" and "1" gets "-"; any other type shows no sign. Example:
            // type "1" with points "20" shows "-20".
            if ("0".equals(integral.getPointType())) {
                sign = "+";
            }
            if ("1".equals(integral.getPointType())) {
                sign = "-";
            }
            // Empty or null points show no amount.
            if (!TextUtils.isEmpty(integral.getPoints())) {
                holder.pointsText.setText(sign + integral.getPoints());
            } else {
                holder.pointsText.setText("");
            }
            holder.wayText.setText(integral.getWay());
            holder.timeText.setText(integral.getDatatime());

            // The touch listener is attached only while mDragStartListener is non-null.
            if (mDragStartListener != null) {
                holder.touchView.setOnTouchListener(new IntegralTouchListener(
                        this));
            }
        }
        // This step runs for every position, including those that failed the range check above.
        if (!firstOnly || position > lastPosition) {
            for (Animator anim : getAdapterAnimations(holder.itemView,
                    com.marshalchen.ultimaterecyclerview.UltimateViewAdapter.AdapterAnimationType.ScaleIn)) {
                anim.setDuration(animDuration).start();
                anim.setInterpolator(interpolator);
            }
            // Example: binding position 6 animates it and sets lastPosition to 6. Binding 4 after
            // that resets the view instead of animating.
            lastPosition = position;
        } else {
            // Resets the row view through the library's ViewHelper instead of animating it.
            com.marshalchen.ultimaterecyclerview.animators.internal.ViewHelper.clear(holder.itemView);
        }
    }

    @Override
    public int getAdapterItemCount() {
        return integrals.size();
    }

    public IntegralItemHolder newHolderFromView(View v) {
        // No child lookups are made, so the holder's text fields and touchView stay null.
        return new IntegralItemHolder(this, v, false);
    }

    public IntegralItemHolder newHolderFromGroup(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_integral, parent, false);
        return new IntegralItemHolder(this, v, true);
    }

    public void setIntegrals(List<Integral> integrals) {
        this.integrals = integrals;
        notifyDataSetChanged();
    }

    @Override
    public long generateHeaderId(int position) {
        // The header id equals the position, so each position gets its own header id.
        return position;
    }

    /**
     * Rows from onCreateHeaderViewHolder use the item_blank layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_blank, parent, false);
        return new IntegralPlaceholderHolder(this, v);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView itemText = (TextView) holder.itemView
                .findViewById(R.id.blank_text);
        // The colour is ARGB: white with alpha 0xAA, which is 170 of 255.
        holder.itemView.setBackgroundColor(Color.parseColor("#AAffffff"));
    }

    /**
     * When customHeaderView is set, the position is shifted down by one, and a position at or past
     * the end returns null. Callers must keep position above 0 while customHeaderView is set, or
     * get(-1) throws.
     */
    public Integral getIntegral(int position) {

        // 如果有headerView，position要减去1
        if (customHeaderView != null) {
            position--;
        }
        // A position at or past the end of the list returns null.
        return position < integrals.size() ? integrals.get(position) : null;
    }
}
