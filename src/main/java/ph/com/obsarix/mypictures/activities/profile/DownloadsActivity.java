/*
 * Reads every saved Photo once in onCreate and builds a parallel list of their file paths for
 * DownloadsAdapter. It shows them in a two-column staggered grid built in code. A tapped path is
 * mapped back to its Photo by index and reopened in PhotoActivity with addedToAlbum set, so that
 * screen shows Download and no watermark. Downloads made later appear only once the screen is
 * created again.
 */
package ph.com.obsarix.mypictures.activities.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import ph.com.obsarix.mypictures.activities.base.BaseActivity;
import ph.com.obsarix.mypictures.activities.main.PhotoActivity;
import ph.com.obsarix.mypictures.adapter.DownloadsAdapter;
import ph.com.obsarix.mypictures.models.Photo;

/**
 * Lists the photos downloaded from PhotoActivity; a tap opens one again as an album photo.
 */
public class DownloadsActivity extends BaseActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, DownloadsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only PhotoActivity's download saves Photo records, each with its file's path.
        final List<Photo> photos = Photo.listAll(Photo.class);
        // paths.get(i) belongs to photos.get(i); the click handler depends on this shared order.
        final List<String> paths = new ArrayList<>();
        for (Photo photo : photos) {
            paths.add(photo.getFilename());
        }

        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(new DownloadsAdapter(paths, this, new DownloadsAdapter.OnItemClick() {
            @Override
            public void onItemClick(String path) {
                Intent intent = new Intent(DownloadsActivity.this, PhotoActivity.class);
                // indexOf returns the first match, so two records with the same filename both open
                // the first record.
                intent.putExtra("Photo", photos.get(paths.indexOf(path)));
                intent.putExtra("addedToAlbum", true);
                startActivity(intent);
            }
        }));
        setContentView(recyclerView);
    }
}
