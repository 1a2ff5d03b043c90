/*
 * Signs in, builds MainActivity and takes the view of the fragment in R.id.container, then works
 * the tab through its grid, its code field with the search button or keyboard action, and its scan
 * button. Loads and searches answer later, so started intents are read only after waiting for
 * them. Robolectric records started intents without launching them. Because of that,
 * PhotoActivity, ScannerActivity and DownloadsActivity are built by hand from those intents.
 * Photos opened from the album carry addedToAlbum true, and searched ones carry no such extra.
 */
package ph.com.obsarix.mypictures;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import ph.com.obsarix.mypictures.activities.main.MainActivity;
import ph.com.obsarix.mypictures.activities.main.PhotoActivity;
import ph.com.obsarix.mypictures.activities.profile.DownloadsActivity;
import ph.com.obsarix.mypictures.activities.scanner.ScannerActivity;
import ph.com.obsarix.mypictures.models.Photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The My Pictures tab as MainActivity hosts it, against the web service stand-in; customer 1's
 * album holds SC-1001.
 */
public class MyPicturesTest extends AppTest {

    /**
     * The controller is kept so a test can pause and resume MainActivity later, which makes the
     * tab fetch the album again.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private View view;

    /**
     * Every test must call this first, because the controller, activity and view fields are set
     * only here. It signs in before MainActivity is built.
     */
    private void openMyPictures() {
        signIn();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        view = activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    private RecyclerView grid() {
        return view.findViewById(R.id.recyclerView);
    }

    /**
     * The start follows a server reply, so this waits first. peek leaves the intent queued for the
     * get that consumes it, so each started intent is read exactly once.
     */
    private Intent waitForStart() throws Exception {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private Intent openAlbumPhoto() throws Exception {
        // Row 0 has a view holder only after the album has loaded and the grid has laid it out.
        waitUntil(() -> grid().findViewHolderForAdapterPosition(0) != null);
        grid().findViewHolderForAdapterPosition(0).itemView.performClick();
        return waitForStart();
    }

    /**
     * Both routes must lead to the same search. With withKeyboard set, KeyEvent.KEYCODE_ENTER is
     * passed as the editor action code; otherwise the search image button is clicked.
     */
    private void search(String code, boolean withKeyboard) {
        EditText editTextCode = view.findViewById(R.id.editTextCode);
        editTextCode.setText(code);
        if (withKeyboard) {
            editTextCode.onEditorAction(KeyEvent.KEYCODE_ENTER);
        } else {
            view.findViewById(R.id.imageButtonSearch).performClick();
        }
    }

    @Test
    public void theAlbumLoadsIntoTheGridAndATapOpensItsPhoto() throws Exception {
        openMyPictures();

        Intent intent = openAlbumPhoto();
        // By the time a photo has opened, the first dialog shown, the loading dialog, has been
        // dismissed.
        assertFalse(((ProgressDialog) ShadowDialog.getShownDialogs().get(0)).isShowing());
        // Only SC-1001 is in customer 1's album, so there is one cell, and the grid lays cells out
        // in two columns.
        assertEquals(1, grid().getAdapter().getItemCount());
        assertEquals(2, ((StaggeredGridLayoutManager) grid().getLayoutManager()).getSpanCount());
        assertEquals(PhotoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("SC-1001", ((Photo) intent.getParcelableExtra("Photo")).getPhotoHashed());
        assertTrue(intent.getBooleanExtra("addedToAlbum", false));
    }

    @Test
    public void aServerFailureShowsItsMessage() throws Exception {
        // The server is stopped before the tab opens, so its very first album load fails.
        server.stop(0);
        openMyPictures();

        assertTrue(waitForAlert().startsWith("Could not reach myPictures"));
        // A failed load sets no adapter at all, so the grid has none rather than an empty one.
        assertNull(grid().getAdapter());
    }

    @Test
    public void aCodeSearchedWithTheButtonOrTheKeyboardOpensItsPhoto() throws Exception {
        openMyPictures();

        // The loop runs the button first and the keyboard second. Each pass consumes its own
        // started intent, so the second pass does not see the first pass's intent.
        for (boolean withKeyboard : new boolean[]{false, true}) {
            search("EK-2002", withKeyboard);
            Intent intent = waitForStart();
            assertEquals(PhotoActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("Enchanted Kingdom", ((Photo) intent.getParcelableExtra("Photo")).getThemeparkName());
            // A searched photo is marked by the absence of the extra, not by false.
            assertFalse(intent.hasExtra("addedToAlbum"));
        }
    }

    @Test
    public void anUnknownCodeShowsTheServersMessage() throws Exception {
        openMyPictures();
        search("XX-0000", false);

        // The alert shows the server's Message field word for word.
        assertEquals("No photo has that code. Check the code on your ticket.", waitForAlert());
    }

    @Test
    public void aScannedCodeFillsTheFieldAndIsSearched() throws Exception {
        // With CAMERA granted up front, the permission stub reports granted; the next test shows
        // the denied case.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        openMyPictures();
        view.findViewById(R.id.buttonScan).performClick();
        // This is read at once with no wait, because with the permission held the scanner starts
        // inside the click itself.
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScannerActivity.class.getName(), scan.getComponent().getClassName());

        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, scan).setup().get();
        // A decoded QR result is fed straight to the scanner, as the camera would deliver it. The
        // scanner must then finish, carrying the code in its result.
        scanner.barcodeResult(new BarcodeResult(new com.google.zxing.Result("SR-3003", null, null, BarcodeFormat.QR_CODE), null));
        assertTrue(scanner.isFinishing());
        // Robolectric does not deliver results itself, so the scanner's result code and intent are
        // handed back to MainActivity by hand. The tab must then fill the field and run the
        // search.
        shadowOf(activity).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());

        assertEquals("SR-3003", ((EditText) view.findViewById(R.id.editTextCode)).getText().toString());
        assertEquals("Sky Ranch", ((Photo) waitForStart().getParcelableExtra("Photo")).getThemeparkName());
    }

    @Test
    public void scanningWithoutTheCameraPermissionIsDenied() {
        openMyPictures();
        view.findViewById(R.id.buttonScan).performClick();

        // Without CAMERA, the permission stub denies at once, and the tab answers with a toast and
        // starts nothing.
        assertEquals("Permissions Denied", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aFoundPhotoIsAddedToTheAlbum() throws Exception {
        openMyPictures();
        search("EK-2002", false);
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, waitForStart()).setup().get();
        Button button = photo.findViewById(R.id.button);
        // EK-2002 is in no album yet, so the photo opens with the watermark showing.
        assertEquals(View.VISIBLE, photo.findViewById(R.id.imageViewWatermark).getVisibility());

        button.performClick();
        assertEquals("Added to My Pictures.", waitForAlert());
        assertEquals(View.GONE, photo.findViewById(R.id.imageViewWatermark).getVisibility());
        // Adding a photo hides the watermark and turns the same button into a download button.
        assertEquals("Download", button.getText().toString());

        // Back on the tab, the album is fetched again and holds it.
        controller.pause().resume();
        // Pausing then resuming makes the tab load the album again. The count goes from 1 to 2
        // only once the reload includes EK-2002.
        waitUntil(() -> grid().getAdapter().getItemCount() == 2);
    }

    @Test
    public void anAlbumPhotoIsDownloadedAndListedInDownloads() throws Exception {
        openMyPictures();
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, openAlbumPhoto()).setup().get();
        // Album photos open with no watermark.
        assertEquals(View.GONE, photo.findViewById(R.id.imageViewWatermark).getVisibility());

        photo.findViewById(R.id.button).performClick();
        assertEquals("Saved to your Downloads", waitForAlert());
        // The download is stored as a Photo record, which listAll reads back.
        Photo saved = Photo.listAll(Photo.class).get(0);
        assertEquals("SC-1001", saved.getPhotoHashed());
        // File.length() gives 0 for a missing file, so this checks both that the file exists and
        // that it holds data.
        assertTrue(new File(saved.getFilename()).length() > 0);

        // The Profile tab's Downloads lists it, and a tap opens it as an album photo.
        activity.findViewById(R.id.buttonProfile).performClick();
        // The Profile fragment replaces My Pictures after the click, and the Downloads button
        // exists only once that swap has happened.
        waitUntil(() -> activity.findViewById(R.id.buttonDownloads) != null);
        activity.findViewById(R.id.buttonDownloads).performClick();
        DownloadsActivity downloads = Robolectric.buildActivity(DownloadsActivity.class, waitForStart()).setup().get();
        // The list is found as the first child of the downloads screen's content view.
        final RecyclerView list = (RecyclerView) ((ViewGroup) downloads.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, list.getAdapter().getItemCount());
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(downloads).getNextStartedActivity();
        assertEquals("SC-1001", ((Photo) intent.getParcelableExtra("Photo")).getPhotoHashed());
        // A downloaded photo opens marked as already in the album.
        assertTrue(intent.getBooleanExtra("addedToAlbum", false));
    }
}
