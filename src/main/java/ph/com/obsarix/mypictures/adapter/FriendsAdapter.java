/*
 * Lists User objects as rows of the item_friend layout and reports a tapped row as its User. The
 * view holder turns a view click into an adapter position, an anonymous bridge in
 * onCreateViewHolder looks that position up in itemList, and the result goes to the OnItemClick
 * given to the constructor. Binding sets only a fixed sample avatar, so every row looks the same
 * whatever user it holds.
 */
package ph.com.obsarix.mypictures.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import ph.com.obsarix.mypictures.R;
import ph.com.obsarix.mypictures.models.User;

public class FriendsAdapter extends RecyclerView.Adapter {

    //data
    private List<User> itemList;
    private Context context;
    /**
     * Null is allowed; taps are then ignored in the bridge.
     */
    private OnItemClick onItemClick;


    // constructor
    public FriendsAdapter(List<User> itemList, Context context, OnItemClick onItemClick) {
        this.itemList = itemList;
        this.context = context;
        this.onItemClick = onItemClick;
    }

    @Override
    public FriendsAdapter.FriendsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friend, null);

        // Each holder gets its own bridge that resolves the position when the click happens, so a
        // reused holder still reports the user it currently sits on.
        return new FriendsAdapter.FriendsViewHolder(view, new FriendsViewHolder.OnItemClick() {
            @Override
            public void onClick(int position) {
                if (onItemClick != null) {
                    User user = itemList.get(position);

                    onItemClick.onItemClick(user);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FriendsViewHolder viewHolder = (FriendsViewHolder) holder;
        // Only the avatar drawable is set here; neither the user at this position nor the holder's
        // textView is touched.
        viewHolder.imageView.setImageResource(R.drawable.sample_user);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public interface OnItemClick {
        void onItemClick(User user);
    }

    /**
     * Finds the circular avatar and a text view by id in item_friend and registers itself as the
     * row's click listener.
     */
    static class FriendsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private OnItemClick onItemClick;
        public CircleImageView imageView;
        public TextView textView;

        public FriendsViewHolder(View itemView, OnItemClick onItemClick) {
            super(itemView);

            this.onItemClick = onItemClick;
            itemView.setOnClickListener(this);

            imageView = itemView.findViewById(R.id.imageView);
            textView = itemView.findViewById(R.id.textView);
        }

        @Override
        public void onClick(View view) {
            if (onItemClick != null) {
                // Forwards the holder's current position; the bridge then indexes itemList with
                // it.
                onItemClick.onClick(getPosition());
            }
        }

        public interface OnItemClick {
            void onClick(int position);
        }
    }
}
