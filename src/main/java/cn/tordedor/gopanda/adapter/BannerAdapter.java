/*
 * Supplies banner pages to a recycling pager. Each page is one ImageView, built on first use and
 * then recovered from the reused view's tag. Picasso loads the banner image with a default
 * drawable as both placeholder and error image, and a tap opens WebViewActivity. The constructor
 * and setBanners set the list and its size together, and setLoop makes getCount report
 * Integer.MAX_VALUE so positions wrap over the list.
 */
package cn.tordedor.gopanda.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.activity.WebViewActivity;
import cn.tordedor.gopanda.model.Banner;

import java.util.List;

public class BannerAdapter  extends RecyclingPagerAdapter {

    private List<Banner> banners;

    /**
     * Cached size of banners. It must change whenever the list does, as setBanners does, so that
     * getCount and the modulo in getBanner agree.
     */
    private int count;

    private boolean loop;

    Context context;

    public BannerAdapter(Context context, List<Banner> banners) {
        super();
        this.context = context;
        this.banners = banners;
        this.count = banners.size();
        this.loop = false;
    }

    @Override
    public int getCount() {
        // An empty list reports 0 even when looping, which also keeps getBanner from taking a
        // modulo by zero. With 3 banners this returns Integer.MAX_VALUE when looping and 3
        // otherwise.
        return count == 0 ? 0 : loop ? Integer.MAX_VALUE : banners.size();
    }

    private Banner getBanner(int position) {
        // When looping, position wraps by modulo: with count 3, position 7 maps to index 1.
        return loop ? banners.get(position % count) : banners.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        ImageHolder holder;
        if (convertView == null) {
            holder = new ImageHolder();
            holder.image = new ImageView(context);
            holder.image.setAdjustViewBounds(true);
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            convertView = holder.image;
            // The tag carries the holder, so the else branch can get the ImageView back from a
            // recycled convertView.
            convertView.setTag(holder);

        } else {
            holder = (ImageHolder) convertView.getTag();
        }

        final Banner banner = getBanner(position);

        Picasso.with(context).load(banner.getUrl())
                .placeholder(R.drawable.ic_banner_default)
                .error(R.drawable.ic_banner_default)
                .into(holder.image);

        // The listener is replaced on every bind, so a reused view always opens the banner bound
        // last.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is cnName, followed by oriName in parentheses when oriName is not
                // empty: cnName "A" with oriName "B" gives "A(B)", and with an empty oriName gives
                // "A".
                context.startActivity(WebViewActivity.createIntentWithChannel(context,
                        banner.getMerId(),
                        banner.getType(),
                        banner.getTargetUrl(), banner.getIsFavor(),
                        String.format("%1$s%2$s", banner.getCnName(), (TextUtils.isEmpty(banner.getOriName()) ? "" : String.format("(%s)", banner.getOriName()))),
                        banner.getAdName(),
                        banner.getActName(),
                        banner.getObjId(),
                        banner.getGoodsName(),
                        banner.getMerChannel()
                ));
            }
        });

        return convertView;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
        this.count = banners.size();
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public BannerAdapter setLoop(boolean loop) {
        this.loop = loop;
        return this;
    }
}
