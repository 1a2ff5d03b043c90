/*
 * Shows a list of image file paths in a RecyclerView, decoding each file into a bitmap when its
 * row is bound and reporting a tapped row as its path string. Rows reuse the item_image layout and
 * ImagesAdapter's view holder. A click travels from that holder as an adapter position to an
 * anonymous bridge, which looks the path up in itemList and hands it to this adapter's own
 * OnItemClick. Both binding and clicking read itemList by position, so the list must be kept in
 * step with the adapter's notifications.
 */
package ph.com.obsarix.mypictures.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import ph.com.obsarix.mypictures.R;

public class DownloadsAdapter extends RecyclerView.Adapter{

    //data
    private List<String> itemList;
    private Context context;
    /**
     * Receives the tapped file path; may be null, in which case taps are dropped inside the
     * bridge.
     */
    private OnItemClick onItemClick;


    // constructor
    public DownloadsAdapter(List<String> itemList, Context context, OnItemClick onItemClick) {
        this.itemList = itemList;
        this.context = context;
        this.onItemClick = onItemClick;
    }

    @Override
    public ImagesAdapter.ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same layout as the photo grid, so the ImagesAdapter holder finds every view id
        // it looks up.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, null);

        // The anonymous listener turns the position reported by the holder into the path at that
        // index at click time, so a recycled holder reports the path it currently shows.
        return new ImagesAdapter.ImageViewHolder(view, new ImagesAdapter.ImageViewHolder.OnItemClick() {
            @Override
            public void onClick(int position) {
                if (onItemClick != null) {
                    String path = itemList.get(position);

                    onItemClick.onItemClick(path);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String path = itemList.get(position);
        // Decodes the full file synchronously during binding; decodeFile returns null when the
        // file cannot be decoded, which leaves the image view empty.
        Bitmap myBitmap = BitmapFactory.decodeFile(path);

        // The cast holds because onCreateViewHolder in this adapter only ever returns
        // ImagesAdapter.ImageViewHolder.
        ImagesAdapter.ImageViewHolder viewHolder = (ImagesAdapter.ImageViewHolder) holder;
        viewHolder.imageView.setImageBitmap(myBitmap);
        // The watermark and the name label from the shared layout are hidden, since a downloaded
        // file has only a path to show.
        viewHolder.imageViewWatermark.setVisibility(View.GONE);
        viewHolder.textViewName.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public interface OnItemClick {
        void onItemClick(String path);
    }

    /**
     * Holds the same views as the shared layout and reports a tap as an int position through its
     * own nested OnItemClick, which shares its name with the adapter's path-based interface.
     */
    static class DownloadsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private OnItemClick onItemClick;
        public ImageView imageView;
        public ImageView imageViewWatermark;
        public TextView textViewName;

        public DownloadsViewHolder(View itemView, OnItemClick onItemClick) {
            super(itemView);

            this.onItemClick = onItemClick;
            itemView.setOnClickListener(this);

            imageView = itemView.findViewById(R.id.imageView);
            imageViewWatermark = itemView.findViewById(R.id.imageViewWatermark);

            textViewName = itemView.findViewById(R.id.textViewName);
        }

        @Override
        public void onClick(View view) {
            if (onItemClick != null) {
                // Sends the holder's current position; whoever implements the callback is
                // responsible for mapping it to a list item.
                onItemClick.onClick(getPosition());
            }
        }

        public interface OnItemClick {
            void onClick(int position);
        }
    }

}
