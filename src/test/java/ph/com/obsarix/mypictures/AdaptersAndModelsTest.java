/*
 * Robolectric tests that bind the three adapters inside a real RecyclerView, tap rows, and check
 * what the click callbacks receive. Further tests cover Photo's JSON defaults, its parcel round
 * trip and Sugar storage, and how SquareFrameLayout measures itself. The show and row helpers give
 * every adapter test the same fixed layout, so rows are bound before they are read.
 */
package ph.com.obsarix.mypictures;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcel;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ph.com.obsarix.mypictures.adapter.DownloadsAdapter;
import ph.com.obsarix.mypictures.adapter.FriendsAdapter;
import ph.com.obsarix.mypictures.adapter.ImagesAdapter;
import ph.com.obsarix.mypictures.models.Photo;
import ph.com.obsarix.mypictures.models.User;
import ph.com.obsarix.mypictures.views.SquareFrameLayout;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdaptersAndModelsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static void layout(View view) {
        // Exact specs force a real measure and layout, and 4000 pixels of height leaves room for
        // every row of these short lists, so all of them are bound.
        view.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(4000, EXACTLY));
        view.layout(0, 0, 480, 4000);
    }

    private RecyclerView show(RecyclerView.Adapter adapter) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        layout(recyclerView);
        return recyclerView;
    }

    private static View row(RecyclerView recyclerView, int position) {
        // Laying out again flushes changes from earlier clicks, so the holder found shows the new
        // binding; before any layout the lookup finds no holder.
        layout(recyclerView);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void friendsAdapterBindsItsRowsAndATapHandsBackThatUser() {
        User second = new User();
        final List<User> tapped = new ArrayList<>();
        // Position 1 checks that a tap hands back the user of that row, not the first one.
        View row = row(show(new FriendsAdapter(Arrays.asList(new User(), second), context, tapped::add)), 1);

        assertTrue(((ImageView) row.findViewById(R.id.imageView)).getDrawable() instanceof BitmapDrawable);
        row.performClick();
        assertEquals(Collections.singletonList(second), tapped);
    }

    private static int highlight(View row) {
        // Reads the selection highlight from the background color of the row's root view.
        return ((ColorDrawable) row.findViewById(R.id.rootView).getBackground()).getColor();
    }

    @Test
    public void imagesAdapterTogglesTheSelectionAndShowsTheWatermarkByItsFlag() throws Exception {
        Photo photo = Photo.initFromJSON(new JSONObject("{\"ThemeParkName\": \"Star City\", \"PhotoURL\": \"http://localhost:8080/images/1.png\"}"));
        List<Photo> tapped = new ArrayList<>();
        // With both flags true the row shows the watermark and a tap toggles selection; the
        // adapter below sets both false, and neither happens.
        ImagesAdapter selectable = new ImagesAdapter(Collections.singletonList(photo), context, tapped::add, true, true);
        RecyclerView rows = show(selectable);
        assertEquals("Star City", ((TextView) row(rows, 0).findViewById(R.id.textViewName)).getText().toString());
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.imageViewWatermark).getVisibility());

        // The first tap selects and highlights the row, and the second clears both, which proves
        // the toggle.
        row(rows, 0).performClick();
        assertEquals(Collections.singletonList(photo), selectable.getSelectedImage());
        assertEquals(context.getColor(R.color.colorControlActivated), highlight(row(rows, 0)));
        row(rows, 0).performClick();
        assertTrue(selectable.getSelectedImage().isEmpty());
        assertEquals(Color.TRANSPARENT, highlight(row(rows, 0)));

        ImagesAdapter plain = new ImagesAdapter(Collections.singletonList(photo), context, tapped::add, false, false);
        rows = show(plain);
        // Hidden as INVISIBLE, which keeps its space, rather than GONE.
        assertEquals(View.INVISIBLE, row(rows, 0).findViewById(R.id.imageViewWatermark).getVisibility());
        row(rows, 0).performClick();
        assertTrue(plain.getSelectedImage().isEmpty());
        // The callback fires on every tap, selectable or not: twice for the first adapter and once
        // for the second.
        assertEquals(3, tapped.size());
    }

    @Test
    public void downloadsAdapterShowsALocalFileAndHandsBackItsPath() throws Exception {
        File file = new File(context.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8 by 6 bitmap, so a height of 6 below proves the adapter decoded this local file.
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> tapped = new ArrayList<>();
        View row = row(show(new DownloadsAdapter(Collections.singletonList(file.getPath()), context, tapped::add)), 0);

        assertEquals(6, ((BitmapDrawable) ((ImageView) row.findViewById(R.id.imageView)).getDrawable()).getBitmap().getHeight());
        assertEquals(View.GONE, row.findViewById(R.id.imageViewWatermark).getVisibility());
        row.performClick();
        assertEquals(Collections.singletonList(file.getPath()), tapped);
    }

    private static String describe(Photo photo) {
        // Lists the fields in one fixed order, so a single string comparison checks them all.
        return Arrays.asList(photo.getId(), photo.getCustomerProfileID(), photo.getCustomerPhotoID(), photo.getPhotoHashed(),
                photo.getPhotoURL(), photo.getPhotoURLHiRes(), photo.getThemeParkBackground(), photo.getAdded(),
                photo.getThemeparkName(), photo.getImageString(), photo.getFilename()).toString();
    }

    @Test
    public void photoFromJsonThroughAParcelAndSugar() throws Exception {
        // An empty object gives zeros, empty strings and false; the image string and filename stay
        // null because the JSON fills neither.
        assertEquals("[0, 0, 0, , , , , false, , null, null]", describe(Photo.initFromJSON(new JSONObject())));

        Photo photo = Photo.initFromJSON(new JSONObject("{\"ID\": 7, \"CustomerProfileID\": 2, \"CustomerPhotoID\": 3, "
                + "\"PhotoHashed\": \"EK-2002\", \"PhotoURL\": \"u\", \"PhotoURLHiRes\": \"h\", \"ThemeParkBackground\": \"b\", "
                + "\"IsAdded\": true, \"ThemeParkName\": \"Enchanted Kingdom\"}"));
        // The filename is set only on the device, as PhotoActivity does after a download.
        photo.setFilename("/photo.png");
        assertEquals("[7, 2, 3, EK-2002, u, h, b, true, Enchanted Kingdom, null, /photo.png]", describe(photo));

        Parcel parcel = Parcel.obtain();
        photo.writeToParcel(parcel, 0);
        // Rewinds the parcel so that reading starts at the first field written.
        parcel.setDataPosition(0);
        assertEquals(describe(photo), describe(Photo.CREATOR.createFromParcel(parcel)));

        photo.save();
        // The JSON ID 7 becomes the record id, so findById(7) returns the photo with every field,
        // filename included.
        assertEquals(describe(photo), describe(Photo.findById(Photo.class, 7L)));
    }

    @Test
    public void squareFrameLayoutIsAsTallAsItIsWide() {
        SquareFrameLayout layout = new SquareFrameLayout(context);
        // The height spec of 50 is ignored, and the height follows the width of 200.
        layout.measure(makeMeasureSpec(200, EXACTLY), makeMeasureSpec(50, EXACTLY));
        assertEquals(200, layout.getMeasuredHeight());
    }
}
