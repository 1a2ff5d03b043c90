/*
 * The Photo arrives as a parcelable extra. The addedToAlbum extra or the photo's own added flag
 * decides the starting mode. showAddedToAlbum keeps the addedToAlbum field, the watermark and the
 * button label in step, and the single button reads that field to choose addToAlbum or download.
 * Both actions go through WebServiceConnection, whose callbacks arrive on the main thread, so they
 * update views directly.
 */
package ph.com.obsarix.mypictures.activities.main;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;

import ph.com.obsarix.mypictures.R;
import ph.com.obsarix.mypictures.activities.base.BaseActivity;
import ph.com.obsarix.mypictures.helpers.APIHelper;
import ph.com.obsarix.mypictures.helpers.WebServiceConnection;
import ph.com.obsarix.mypictures.models.Photo;
import ph.com.obsarix.mypictures.models.Result;
import ph.com.obsarix.mypictures.models.User;

/**
 * Shows one photo. A photo outside the album carries the watermark and can be added to it; a
 * photo in the album can be downloaded.
 */
public class PhotoActivity extends BaseActivity {

    private Photo photo;
    private boolean addedToAlbum;

    private ImageView imageViewWatermark;
    private Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);

        // The "Photo" extra is required, because the lines below dereference it at once.
        photo = getIntent().getParcelableExtra("Photo");
        imageViewWatermark = findViewById(R.id.imageViewWatermark);
        button = findViewById(R.id.button);

        ((TextView) findViewById(R.id.textViewName)).setText(photo.getThemeparkName());
        Picasso.with(this)
                .load(photo.getPhotoURL())
                .into((ImageView) findViewById(R.id.imageView));

        // When the extra is absent, the photo's added flag alone decides the mode.
        showAddedToAlbum(getIntent().getBooleanExtra("addedToAlbum", false) || photo.getAdded());

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (addedToAlbum) {
                    download();
                } else {
                    addToAlbum();
                }
            }
        });
    }

    private void showAddedToAlbum(boolean added) {
        addedToAlbum = added;
        imageViewWatermark.setVisibility(added ? View.GONE : View.VISIBLE);
        button.setText(added ? "Download" : "Add to My Pictures");
    }

    private void addToAlbum() {
        createLoadingDialogWithText("Adding to My Pictures");
        APIHelper.getInstance(this).addPhoto(User.getLoggedInUser(), photo, new WebServiceConnection.ResultCompletionCallback() {
            @Override
            public void onResult(Result result) {
                dismissLoadingDialog();

                // On success the local copy is marked as added too, so a later parcel of this
                // Photo carries the flag, and the button turns into Download.
                if (result.isSuccess()) {
                    photo.setAdded(true);
                    showAddedToAlbum(true);
                }
                // The server's message is shown whether the call succeeded or failed.
                showAlertWithMessage(result.getMessage());
            }
        });
    }

    /**
     * Saves the hi-res image into the app's pictures folder and keeps the Photo record for the
     * Downloads screen.
     */
    private void download() {
        // The file takes the last path segment of the hi-res URL, so .../images/1.png is saved as
        // 1.png. A photo whose URL ends in the same name writes over that file.
        final File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), Uri.parse(photo.getPhotoURLHiRes()).getLastPathSegment());

        createLoadingDialogWithText("Downloading");
        WebServiceConnection.download(photo.getPhotoURLHiRes(), file, new WebServiceConnection.ResultCompletionCallback() {
            @Override
            public void onResult(Result result) {
                dismissLoadingDialog();

                if (result.isSuccess()) {
                    // Storing the path is what lets DownloadsActivity show the image, since it
                    // lists saved Photo records by their filename.
                    photo.setFilename(file.getPath());
                    photo.save();
                    showAlertWithMessage("Saved to your Downloads");
                } else {
                    showAlertWithMessage(result.getMessage());
                }
            }
        });
    }
}
