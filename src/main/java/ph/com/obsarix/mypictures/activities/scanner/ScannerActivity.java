/*
 * The camera view fills the screen. decodeSingle asks for one decode only, delivered to
 * barcodeResult, which sets RESULT_OK with the text and closes. Leaving without a scan returns the
 * default cancelled result with no extra.
 */
package ph.com.obsarix.mypictures.activities.scanner;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.List;

/**
 * Scans the code on the visitor's ticket with the camera and returns the first one it decodes
 * under the "code" extra.
 */
public class ScannerActivity extends AppCompatActivity implements BarcodeCallback {

    private DecoratedBarcodeView barcodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        barcodeView = new DecoratedBarcodeView(this);
        setContentView(barcodeView);
        barcodeView.decodeSingle(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera runs only between resume and pause, so it is released while another screen
        // covers this one.
        barcodeView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeView.pause();
    }

    @Override
    public void barcodeResult(BarcodeResult result) {
        setResult(RESULT_OK, new Intent().putExtra("code", result.getText()));
        finish();
    }

    /**
     * Candidate points are ignored and nothing is drawn for them.
     */
    @Override
    public void possibleResultPoints(List<ResultPoint> resultPoints) {
    }
}
