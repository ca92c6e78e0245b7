/*
 * Turns each entry of activity.selectedPhotos into an 80 dp square, centre-cropped ImageView tile,
 * reading the list live on every call. Binding chooses one of two tiles by the entry's value: an
 * empty entry becomes the add tile, and a photo is loaded through Picasso. Tapping a photo passes
 * only the non-empty entries on to PhotoPagerActivity.
 */
package cn.tordedor.gopanda.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPagerActivity;

/**
 * CommentActivity's photo tiles from selectedPhotos. The empty entry is the add tile, which opens
 * the picker; a photo opens the pager with delete, whose result (code 100) replaces the list.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.TileHolder> {

    final CommentActivity activity;

    public ImageAdapter(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public TileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Converts 80 dp to pixels; for example, a density of 2.0 gives 160 px, with the cast
        // truncating any fraction.
        int size = (int) (80 * parent.getResources().getDisplayMetrics().density);
        ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new TileHolder(imageView);
    }

    @Override
    public void onBindViewHolder(final TileHolder holder, int position) {
        String path = activity.selectedPhotos.get(position);
        // isEmpty is true for both null and "", so either value makes the add tile.
        if (TextUtils.isEmpty(path)) {
            holder.imageView.setImageResource(android.R.drawable.ic_input_add);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.openPhotoPicker();
                }
            });
            // The early return keeps the photo click listener off the add tile.
            return;
        }
        // A path beginning with "/" is loaded as a local File; any other string goes to Picasso as
        // a URI, such as an http link.
        if (path.startsWith("/")) {
            Picasso.with(activity).load(new File(path)).into(holder.imageView);
        } else {
            Picasso.with(activity).load(path).into(holder.imageView);
        }
        // The listener is set again on each bind because a recycled holder may still carry the add
        // tile's listener.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty entries are dropped, so the pager receives photos only.
                ArrayList<String> photos = new ArrayList<String>();
                for (String photo : activity.selectedPhotos) {
                    if (!TextUtils.isEmpty(photo)) {
                        photos.add(photo);
                    }
                }
                Intent intent = new Intent(activity, PhotoPagerActivity.class);
                // The position is read when the tap happens, not when the tile is bound, so it
                // stays current after the list shifts.
                intent.putExtra("current_item", holder.getAdapterPosition());
                intent.putExtra("photos", photos);
                intent.putExtra("show_delete", true);
                activity.startActivityForResult(intent, 100);
            }
        });
    }

    @Override
    public int getItemCount() {
        return activity.selectedPhotos.size();
    }

    /**
     * The ImageView is both the item's root view and the only view the holder keeps.
     */
    static class TileHolder extends RecyclerView.ViewHolder {

        final ImageView imageView;

        TileHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
