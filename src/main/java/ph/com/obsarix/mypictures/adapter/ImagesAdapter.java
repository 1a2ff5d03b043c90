/*
 * Shows Photo items as item_image rows, loading each picture from its URL with Picasso, and can
 * let the user toggle photos in and out of a selection. A row tap goes from the holder as a
 * position to the bridge in onCreateViewHolder. The bridge fetches the Photo, toggles it when
 * multi-select is on, and then calls the outer listener. The selection list is shared state:
 * toggling it triggers a full rebind, and binding tints each row whose Photo is in the list.
 * Membership is decided by Photo.equals through List.contains and remove.
 */
package ph.com.obsarix.mypictures.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import ph.com.obsarix.mypictures.R;
import ph.com.obsarix.mypictures.models.Photo;

public class ImagesAdapter extends RecyclerView.Adapter {

    //data
    private List<Photo> itemList;
    private Context context;
    private OnItemClick onItemClick;

    //variables
    private Boolean isMultiSelectable = false;
    private Boolean showWatermark = false;
    /**
     * Selected photos in the order they were chosen; through selectDeselectImage a photo is held
     * at most once.
     */
    private ArrayList<Photo> selectedItems;


    // constructor
    public ImagesAdapter(List<Photo> itemList, Context context, OnItemClick onItemClick, Boolean isMultiSelectable, Boolean showWatermark) {
        this.itemList = itemList;
        this.context = context;
        this.onItemClick = onItemClick;

        selectedItems = new ArrayList<>();

        // Both flags are boxed Booleans and are unboxed when read, so they must be non-null or
        // clicking and binding will throw.
        this.isMultiSelectable = isMultiSelectable;
        this.showWatermark = showWatermark;
    }

    /**
     * Toggles membership: tapping photo A twice adds it and then removes it, leaving the list as
     * it was. notifyDataSetChanged then rebinds every row so the highlights match the list.
     */
    public void selectDeselectImage(Photo photo) {
        if (selectedItems.contains(photo)) {
            selectedItems.remove(photo);

        } else {
            selectedItems.add(photo);
        }

        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list rather than a copy, so callers see later toggles, and any
     * change they make alters the highlighting on the next bind.
     */
    public ArrayList<Photo> getSelectedImage() {
        return selectedItems;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, null);

        return new ImageViewHolder(view, new ImageViewHolder.OnItemClick() {
            @Override
            public void onClick(int position) {
                if (onItemClick != null) {
                    Photo photo = itemList.get(position);

                    // The toggle happens before the outer callback, so the listener already sees
                    // the updated selection.
                    if (isMultiSelectable) {
                        selectDeselectImage(photo);
                    }

                    // Called on every tap, whether or not multi-select is on.
                    onItemClick.onItemClick(photo);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Photo photo = itemList.get(position);

        ImageViewHolder viewHolder = (ImageViewHolder) holder;
        viewHolder.textViewName.setText(photo.getThemeparkName());

        // Holders are recycled, so both branches set a background; a reused row never keeps a
        // stale highlight.
        if (selectedItems.contains(photo)) {
            viewHolder.rootView.setBackground(new ColorDrawable(ContextCompat.getColor(context, R.color.colorControlActivated)));
        } else {
            viewHolder.rootView.setBackground(new ColorDrawable(ContextCompat.getColor(context, android.R.color.transparent)));
        }

        // INVISIBLE rather than GONE keeps the watermark's space in the layout, so rows measure
        // the same with or without it.
        viewHolder.imageViewWatermark.setVisibility(showWatermark ? View.VISIBLE : View.INVISIBLE);

        // Picasso fetches and sets the image asynchronously into this holder's image view.
        Picasso.with(context)
                .load(photo.getPhotoURL())
                .into(viewHolder.imageView);

        // The secondary text view is cleared on every bind, so recycled rows show no leftover
        // text.
        viewHolder.textView.setText("");
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public interface OnItemClick {
        void onItemClick(Photo photo);
    }

    /**
     * Finds its views by id in item_image. DownloadsAdapter creates this holder too, so changing
     * its fields or the ids it looks up affects both adapters.
     */
    static class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private OnItemClick onItemClick;
        public ImageView imageView;
        public TextView textView;
        public TextView textViewName;
        public LinearLayout rootView;
        public ImageView imageViewWatermark;

        public ImageViewHolder(View itemView, OnItemClick onItemClick) {
            super(itemView);

            this.onItemClick = onItemClick;
            itemView.setOnClickListener(this);

            imageView = itemView.findViewById(R.id.imageView);
            imageViewWatermark = itemView.findViewById(R.id.imageViewWatermark);

            textView = itemView.findViewById(R.id.textView);
            textViewName = itemView.findViewById(R.id.textViewName);

            rootView = itemView.findViewById(R.id.rootView);
        }

        @Override
        public void onClick(View view) {
            if (onItemClick != null) {
                // Sends the current adapter position; the bridge that receives it maps it to a
                // Photo.
                onItemClick.onClick(getPosition());
            }
        }

        public interface OnItemClick {
            void onClick(int position);
        }
    }
}
