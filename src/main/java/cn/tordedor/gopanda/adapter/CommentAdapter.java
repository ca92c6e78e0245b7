/*
 * Binds comments into an UltimateRecyclerView list. Each row shows the date, phone, text and
 * avatar, plus a row of image tiles built at bind time by populateImages; tapping a tile opens
 * PhotoPagerActivity at that tile's index. getComment maps adapter positions to list indexes and
 * shifts them by one when the base class has a customHeaderView. Rows bound past
 * lastAnimatedPosition run a ScaleIn animation once, with that field kept across binds as a
 * high-water mark. This adapter creates no header views of its own.
 */
package cn.tordedor.gopanda.adapter;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.model.Comment;
import cn.tordedor.gopanda.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPagerActivity;

public class CommentAdapter extends com.marshalchen.ultimaterecyclerview.UltimateViewAdapter {

    Context context;
    /** 评论列表 **/
    private List<Comment> comments;
    /**
     * Applied to every ScaleIn animator started in bindComment.
     */
    private int animationDuration = 300; // milliseconds
    private Interpolator interpolator = new LinearInterpolator();
    /**
     * Starts at 5 in the constructor, so while animateItems is true, rows at positions 0 through 5
     * are cleared rather than animated.
     */
    private int lastAnimatedPosition;
    /**
     * When false, every bind takes the animation branch, because the clear branch requires this
     * flag to be true.
     */
    private boolean animateItems;
    /**
     * Replaced with a new empty list on each bindComment and refilled on each tile click; one
     * field is shared by all rows.
     */
    ArrayList<String> photoUrls ;

    public CommentAdapter(List<Comment> comments, Context context) {
        lastAnimatedPosition = 5;
        animateItems = true;
        this.comments = comments;
        this.context = context;
    }

    public void bindComment(final CommentViewHolder holder, int position) {
        // Valid positions are 1..comments.size() when customHeaderView is set, because getComment
        // subtracts one, and 0..size-1 otherwise. Positions outside this window get no data but
        // still reach the animation step below.
        if ((position < getItemCount())
                && (customHeaderView != null ? position <= comments
                .size() : position < comments.size())
                && (customHeaderView == null || position > 0)) {
            final Comment comment = getComment(position);
            holder.date.setText(comment.getDatetime());
            holder.phone.setText(comment.getPhone());
            holder.content.setText(comment.getComment());
            // An empty or null icon URL first cancels any pending Picasso load into this recycled
            // ImageView, so an earlier avatar request can't later overwrite the default icon.
            if(TextUtils.isEmpty(comment.getIconUrl())){
                com.squareup.picasso.Picasso.with(context).cancelRequest(holder.icon);
                holder.icon.setImageResource(R.drawable.ic_user);
            }else{
                com.squareup.picasso.Picasso.with(context).load(comment.getIconUrl()).placeholder(R.drawable.ic_user).error(R.drawable.ic_user).into(holder.icon);
            }

            photoUrls = new ArrayList<>();
            // A null image list hides the container. A non-null but empty one stays visible with
            // no tiles, because populateImages only clears it.
            if(comment.getImgList()!=null){
                holder.imageContainer.setVisibility(View.VISIBLE);
                populateImages(holder.imageContainer,comment.getImgList(),position);
            }else{
                holder.imageContainer.setVisibility(View.GONE);
            }

            /** 处理view */
            if(mDragStartListener != null){

                // The listener returns false, so touches on touchArea are never consumed and go on
                // to normal handling. It is installed only when mDragStartListener is set.
                holder.touchArea.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });
            }

        }

        // Positions up to lastAnimatedPosition get ViewHelper.clear. Any other position runs the
        // ScaleIn animators and becomes the new lastAnimatedPosition, so scrolling back over it
        // does not replay them.
        if (animateItems && position <= lastAnimatedPosition) {
            com.marshalchen.ultimaterecyclerview.animators.internal.ViewHelper.clear(holder.itemView);
        } else {
            for (Animator anim : getAdapterAnimations(holder.itemView,
                    com.marshalchen.ultimaterecyclerview.UltimateViewAdapter.AdapterAnimationType.ScaleIn)) {
                anim.setDuration(animationDuration).start();
                anim.setInterpolator(interpolator);
            }
            lastAnimatedPosition = position;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Returns null because this adapter supplies no header view holder.
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        /*
            nothing added here
         */
    }

    @Override
    public int getAdapterItemCount() {
        // Counts the comments only, with no header included.
        return comments.size();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View itemView) {
        return wrapViewHolder(itemView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return inflateViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindComment((CommentViewHolder) holder, position);
    }

    public CommentViewHolder wrapViewHolder(View v) {
        // withBodies false skips the view lookups, leaving the holder's view fields null; this
        // path serves views handed over by the base class through getViewHolder.
        return new CommentViewHolder(this, v, false);
    }

    public CommentViewHolder inflateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_comment, parent, false);
        // withBodies true looks up all the body views inflated from item_comment.
        return new CommentViewHolder(this, v, true);
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    @Override
    public long generateHeaderId(int position) {
        // Every position gets its own header id.
        return position;
    }

    public Comment getComment(int position) {
        // With customHeaderView set, adapter positions run one ahead of list indexes: position 1
        // maps to comments.get(0). Position 0 would become -1, which bindComment's guard excludes.
        // Positions past the end return null.
        if (customHeaderView != null)
            position--;
        return position < comments.size() ? comments.get(position) : null;
    }

    /**
     * 展示图片
     * @param container
     * @param imgList
     */
    private LinearLayout populateImages(final LinearLayout container, final List<Comment.ImageList> imgList,final int position){
        /** 清空评论区域*/
        container.removeAllViews();

        /** 获取屏幕宽度 */
        final int width = context.getResources().getDisplayMetrics().widthPixels;
        // Tile side is (width - 4 × 15dp) / 3: for example 1080px at density 3 gives 15dp = 45px,
        // tilesWidth = 900, so each tile is 300×300. Four 15dp gaps bracket three tiles.
        if(imgList.size()>0){
            /** 屏幕宽度除以常量容器到屏幕边缘的各种距离，根据平均分配算出图片容器单边边长 */
            for(int i=0;i<imgList.size();i++){
                /** 初始化每个ImageView */
                ImageView iv = new ImageView(context);
                /** 设置图片等比修改大小 */
                iv.setAdjustViewBounds(true);
                /** 设置图片为控件中心截取(图片的中心展示到容器中心,多余截取) */
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                /** 设置图片tag */
                iv.setTag(i);
                /** 单边边长为 宽度-两边的到屏幕边缘的间距-中间的间隔 */
                int tilesWidth = width - DensityUtil.dpToPx(context, 15) * 4;
                /** 每个容器宽高以3个并列的形式展示，总共四个空隙，正方形*/
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(tilesWidth / 3, tilesWidth / 3);
                /** 如果是中间图片，appendMargin间隔 */
                if (i == 1) {
                    // Only the tile at index 1 gets 15dp margins on both sides; all other tiles
                    // have none.
                    lp.setMargins(DensityUtil.dpToPx(context, 15), 0, DensityUtil.dpToPx(context, 15), 0);
                }
                /** 设置图片容器的LinearLayoutParams */
                iv.setLayoutParams(lp);
                /** 图片加载占位图、图片尺寸、图片放入容器中 */
                com.squareup.picasso.Picasso.with(context).load(imgList.get(i).getImgUrl()).placeholder(R.drawable.lic_banner).resize(400, 400).into(iv);
                /** 设置图片点击可查看 */
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cleared and refilled from this comment's imgList at click time, so the
                        // pager receives this comment's URLs even though the shared field may have
                        // been replaced by later binds.
                        photoUrls.clear();
                        for (Comment.ImageList imageList:imgList){
                            photoUrls.add(imageList.getImgUrl());
                        }

                        Intent intent = new Intent(context, PhotoPagerActivity.class);
                        // The tile's tag, set to its loop index, becomes the pager's starting
                        // page; for example, tapping the third tile opens at index 2.
                        intent.putExtra("current_item", ((Integer) v.getTag()).intValue());
                        intent.putExtra("photos", photoUrls);
                        intent.putExtra("show_delete", false);
                        context.startActivity(intent);
                    }
                });
                /** 图片容器放入评论容器中*/
                container.addView(iv);
            }
        }
        // Returns the same container it was given, now holding one tile per image.
        return container;
    }

}
