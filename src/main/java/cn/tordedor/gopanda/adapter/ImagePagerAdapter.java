/*
 * Pages through drawable resource ids with one CENTER_CROP ImageView per page, reusing views that
 * RecyclingPagerAdapter hands back through the holder in each view's tag. realCount is fixed from
 * the list size at construction. When infinite is true, getCount reports Integer.MAX_VALUE and
 * getImageId wraps positions modulo realCount; infinite starts false.
 */
package cn.tordedor.gopanda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 图片适配器
 */
public class ImagePagerAdapter extends RecyclingPagerAdapter {
    private Context context;
    private List<Integer> imageIds;
    private int realCount;
    private boolean infinite;

    /**
     * 设置上下文和图片id
     * @param context 上下文
     * @param imageIds 图片id列表
     */
    public ImagePagerAdapter(Context context, List<Integer> imageIds) {
        this.context = context;
        this.imageIds = imageIds;
        // Captured once, so later changes to the list's size do not change realCount.
        this.realCount = imageIds.size();
        infinite = false;
    }

    @Override
    public int getCount() {
        // An empty list gives 0 pages even in infinite mode, which also keeps getImageId from ever
        // computing position % 0.
        return realCount == 0 ? 0 : (infinite ? Integer.MAX_VALUE : imageIds.size());
    }

    /**
     * 获取图片id
     * @param position
     * @return
     */
    private int getImageId(int position) {
        // For example, in infinite mode with 3 images, position 7 maps to index 7 % 3 = 1.
        return infinite ? imageIds.get(position % realCount) : imageIds.get(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        ImageViewHolder holder;
        if (view == null) {
            holder = new ImageViewHolder();
            holder.image = new ImageView(context);
            holder.image.setAdjustViewBounds(true);
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view = holder.image;
            view.setTag(holder);
        } else {
            holder = (ImageViewHolder) view.getTag();
        }
        holder.image.setImageResource(getImageId(position));

        return view;
    }

}
