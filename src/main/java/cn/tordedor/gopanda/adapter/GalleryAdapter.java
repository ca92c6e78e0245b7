package cn.tordedor.gopanda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.model.CustomGallery;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    ImageLoader imageLoader;
    /**
     * Starts empty, so getCount is 0 until setImages is called.
     */
    private ArrayList<CustomGallery> images = new ArrayList<>();
    private boolean selectable;

    /**
     * 初始化上下文和图片加载器
     * @param context
     * @param imageLoader
     */
    public GalleryAdapter(Context context, ImageLoader imageLoader) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return getGallery(position);
    }

    /**
     * 获取特定图片
     * @param position
     * @return
     */
    public CustomGallery getGallery(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 设置可选择
     * @param selectable
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public ArrayList<CustomGallery> getSelectedItems() {
        // A new list is returned, but it holds the same CustomGallery objects as the adapter, so
        // changing their flags changes the adapter's selection too.
        ArrayList<CustomGallery> list = new ArrayList<>();
        for (int i = 0; i < images.size(); i++)
            if (images.get(i).isSeleted)
                list.add(images.get(i));
        return list;
    }

    /**
     * 设置图片
     * @param images
     */
    public void setImages(ArrayList<CustomGallery> images) {
        try {
            // The caller's list is held by reference, so clearImages later empties that same list
            // object.
            this.images = images;
        }catch (Exception e ){
            e.printStackTrace();
        }

        notifyDataSetChanged();
    }

    /**
     * 选择或者取消选择图片
     * @param view
     * @param position
     */
    public void toggleSelection(View view,int position) {
        // view must be a cell returned by getView, because its tag is cast to GalleryViewHolder.
        if (images.get(position).isSeleted) {
            images.get(position).isSeleted = false;
        } else {
            images.get(position).isSeleted = true;
        }
        ((GalleryViewHolder) view.getTag()).checkBox.setSelected(images
                .get(position).isSeleted);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GalleryViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gallery_item, null);
            holder = new GalleryViewHolder(this);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.checkBox);
            convertView.setTag(holder);
        } else {
            holder = (GalleryViewHolder) convertView.getTag();
        }
        holder.image.setTag(position);
        /** 本地图片路径检测*/
        if (images.get(position).sdcardPath !=null ) {
            try {
                imageLoader.displayImage("file://" + images.get(position)
                        .sdcardPath, holder.image, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        // Shows pic_bg while the load runs, replacing whatever the recycled cell
                        // showed last.
                        holder.image.setImageResource(R.drawable.pic_bg);
                        super.onLoadingStarted(imageUri, view);
                    }
                });

                // When selectable is false, the check box is left untouched and keeps the state
                // from the cell's previous binding.
                if (selectable)
                    holder.checkBox.setSelected(images.get(position).isSeleted);
            }catch (Exception e){
                e.printStackTrace();
            }

        } else {
            holder.image.setImageResource(R.drawable.ic_launcher);
        }
        return convertView;
    }

    /**
     * 清空缓存
     */
    public void clearCache() {
        // Clears the loader's whole disc and memory caches, not only the entries this adapter
        // loaded.
        imageLoader.clearDiscCache();
        imageLoader.clearMemoryCache();
    }

    public void clearImages() {
        images.clear();
        notifyDataSetChanged();
    }
}
