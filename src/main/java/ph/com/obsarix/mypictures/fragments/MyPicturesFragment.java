/*
 * Shows the logged-in user's photos in a two-column grid and lets them open a single photo by
 * typing or scanning a code. On every resume it shows a loading dialog and asks APIHelper for the
 * customer's photos. On success it builds a fresh ImagesAdapter whose taps open PhotoActivity. A
 * search sends the code field to the search endpoint and opens the first photo returned; scanning
 * fills that same field from ScannerActivity's result and runs the same search. onResume relies on
 * activity and recyclerView having been set by initFragment in onViewCreated, which the fragment
 * lifecycle runs earlier.
 */
package ph.com.obsarix.mypictures.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.intentfilter.androidpermissions.PermissionManager;

import java.util.ArrayList;
import java.util.Arrays;

import ph.com.obsarix.mypictures.R;
import ph.com.obsarix.mypictures.activities.base.BaseActivity;
import ph.com.obsarix.mypictures.activities.main.PhotoActivity;
import ph.com.obsarix.mypictures.activities.scanner.ScannerActivity;
import ph.com.obsarix.mypictures.adapter.ImagesAdapter;
import ph.com.obsarix.mypictures.helpers.APIHelper;
import ph.com.obsarix.mypictures.helpers.WebServiceConnection;
import ph.com.obsarix.mypictures.models.Photo;
import ph.com.obsarix.mypictures.models.Result;
import ph.com.obsarix.mypictures.models.User;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MyPicturesFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MyPicturesFragment extends Fragment {
    /**
     * Bundle keys that newInstance writes and onCreate reads back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    // scan
    private Button buttonScan;

    // codes
    private EditText editTextCode;
    private ImageButton imageButtonSearch;

    // images
    private RecyclerView recyclerView;

    //activities
    private BaseActivity activity;

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    /**
     * Replaced by a new instance each time the photos load in onResume.
     */
    private ImagesAdapter imagesAdapter;

    public MyPicturesFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MyPicturesFragment.
     */
    public static MyPicturesFragment newInstance(String param1, String param2) {
        MyPicturesFragment fragment = new MyPicturesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // Values passed through setArguments are kept by the framework when it recreates the
        // fragment, unlike constructor arguments.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was built with the empty constructor instead of
        // newInstance, which leaves both fields null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_my_pictures, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initFragment(view);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog is closed first thing in the callback, whether the request succeeded or
        // failed.
        activity.createLoadingDialogWithText("Loading Photos");
        APIHelper.getInstance(activity).getCustomerPhotos(User.getLoggedInUser(), new WebServiceConnection.ResultCompletionCallback() {
            @Override
            public void onResult(Result result) {
                activity.dismissLoadingDialog();

                if(result.isSuccess()){
                    ArrayList<Photo> photos = new ArrayList<>();

                    // The cast through raw ArrayList treats the untyped result list as Photos;
                    // each element is only checked when the loop assigns it to a Photo, and a
                    // mismatch throws ClassCastException there.
                    for(Photo photo: (ArrayList<Photo>) (ArrayList) result.getListArray()){
                        photos.add(photo);
                    }

                    // Multi-select and watermark are both off, so a tap only opens the photo, and
                    // a reload discards any earlier adapter state.
                    imagesAdapter = new ImagesAdapter(photos, getActivity(), new ImagesAdapter.OnItemClick() {
                        @Override
                        public void onItemClick(Photo photo) {
                            Intent intent = new Intent(getActivity(), PhotoActivity.class);
                            intent.putExtra("Photo", photo);
                            // Marks the photo as already in the album for PhotoActivity; the
                            // search path in searchCode does not set this extra.
                            intent.putExtra("addedToAlbum", true);
                            getActivity().startActivity(intent);
                        }
                    }, false, false);
                    // Two columns that scroll vertically; the layout manager is also created anew
                    // on each load.
                    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                    recyclerView.setAdapter(imagesAdapter);
                }else{
                    activity.showAlertWithMessage(result.getMessage());
                }
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Callback for interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private void initFragment(View view) {
        // Kept for the loading dialog and alert calls; the cast throws if the host activity is not
        // a BaseActivity.
        activity = (BaseActivity) getActivity();
        recyclerView = view.findViewById(R.id.recyclerView);

        buttonScan = view.findViewById(R.id.buttonScan);

        editTextCode = view.findViewById(R.id.editTextCode);
        // Sets the keyboard action label and uses KeyEvent.KEYCODE_ENTER as the action id, the
        // same value the editor listener compares actionId with below.
        editTextCode.setImeActionLabel("Search", KeyEvent.KEYCODE_ENTER);

        imageButtonSearch = view.findViewById(R.id.imageButtonSearch);
        initListeners();
    }

    private void initListeners() {
        buttonScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PermissionManager permissionManager
                        = PermissionManager.getInstance(getActivity());
                // PermissionManager requests CAMERA if it is not yet granted; the scanner starts
                // only once permission is granted, using request code 555, which onActivityResult
                // checks for.
                permissionManager.checkPermissions(Arrays.asList(new String[]{Manifest.permission.CAMERA}), new PermissionManager.PermissionRequestListener() {
                    @Override
                    public void onPermissionGranted() {
                        Intent intent = new Intent(getActivity(), ScannerActivity.class);
                        startActivityForResult(intent, 555);
                    }
                    @Override
                    public void onPermissionDenied() {
                        Toast.makeText(getActivity(), "Permissions Denied", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        imageButtonSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchCode();
            }
        });

        editTextCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Only an editor action reporting the id set in setImeActionLabel starts a search.
                if(actionId == KeyEvent.KEYCODE_ENTER){
                    searchCode();
                }
                // Returning false tells the editor the action was not consumed, so its default
                // handling still runs.
                return false;
            }
        });

    }

    /**
     * Sends the field's current text, even when empty, as the code together with the logged-in
     * user.
     */
    private void searchCode() {

        ((BaseActivity)getActivity()).dismissKeyboard();

        activity.createLoadingDialogWithText("Finding your Photo");
        APIHelper.getInstance(activity).getSearchPhoto(User.getLoggedInUser(), editTextCode.getText().toString(), new WebServiceConnection.ResultCompletionCallback() {
            @Override
            public void onResult(Result result) {
                activity.dismissLoadingDialog();
                if(result.isSuccess()){
                    // A successful result with no photos just closes the dialog; when there are
                    // several, only the first is opened.
                    if(result.getListArray().size() > 0){
                        Photo photo = (Photo) result.getListArray().get(0);
                        Intent intent = new Intent(getActivity(), PhotoActivity.class);
                        intent.putExtra("Photo", photo);
                        getActivity().startActivity(intent);
                    }
                }else{
                    activity.showAlertWithMessage(result.getMessage());
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from request 555 is handled; a cancelled scan leaves the code
        // field unchanged.
        if(requestCode == 555 && resultCode == Activity.RESULT_OK){

            // The scanned text is read from the extra named code in the returned intent.
            String code = data.getExtras().getString("code");

            editTextCode.setText(code);

            // Runs the same search as a manual entry, so the scanned code is shown in the field
            // and searched right away.
            searchCode();
        }
    }
}
