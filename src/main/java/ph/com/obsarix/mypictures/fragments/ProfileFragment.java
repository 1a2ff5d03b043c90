/*
 * Shows the logged-in user's name and a menu of buttons, each of which opens another screen
 * through that screen's static launch method. Views are found and listeners attached in
 * initFragment, which onViewCreated calls once the view is built. Logout first asks for
 * confirmation in a dialog, and only its Logout button calls BaseActivity.logout.
 */
package ph.com.obsarix.mypictures.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import ph.com.obsarix.mypictures.R;
import ph.com.obsarix.mypictures.activities.base.BaseActivity;
import ph.com.obsarix.mypictures.activities.login.ContactActivity;
import ph.com.obsarix.mypictures.activities.main.MainActivity;
import ph.com.obsarix.mypictures.activities.profile.AboutActivity;
import ph.com.obsarix.mypictures.activities.profile.ChangePasswordActivity;
import ph.com.obsarix.mypictures.activities.profile.CodeActivity;
import ph.com.obsarix.mypictures.activities.profile.DownloadsActivity;
import ph.com.obsarix.mypictures.activities.profile.EditProfileActivity;
import ph.com.obsarix.mypictures.models.User;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ProfileFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ProfileFragment extends Fragment {
    /**
     * Bundle keys that newInstance writes and onCreate reads back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    /**
     * Set in onCreate by casting the host; the cast throws if the fragment is placed in any other
     * kind of activity.
     */
    private MainActivity mainActivity;

    // views
    private Button buttonMyProfile;
    private Button buttonCode;
    private Button buttonChangePassword;
    private Button buttonLogout;
    private Button buttonContactUs;
    private Button buttonDownloads;
    private Button buttonAbout;
    /**
     * Filled with the logged-in user's full name in initFragment.
     */
    private TextView textViewName;

    public ProfileFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ProfileFragment.
     */
    public static ProfileFragment newInstance(String param1, String param2) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // Values passed through setArguments are kept by the framework when it recreates the
        // fragment.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the empty constructor is used directly, which leaves both fields
        // null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // getActivity already returns the host here, since onCreate runs after onAttach.
        mainActivity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_profile, container, false);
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

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initFragment(view);
    }

    private void initFragment(View view) {
        buttonMyProfile = view.findViewById(R.id.buttonMyProfile);
        buttonCode = view.findViewById(R.id.buttonCode);
        buttonChangePassword = view.findViewById(R.id.buttonChangePassword);
        buttonLogout = view.findViewById(R.id.buttonLogout);
        buttonContactUs = view.findViewById(R.id.buttonContactUs);
        buttonDownloads = view.findViewById(R.id.buttonDownloads);
        buttonAbout = view.findViewById(R.id.buttonAbout);
        textViewName = view.findViewById(R.id.textViewName);

        // Assumes a user is logged in; a null from getLoggedInUser would throw here while the view
        // is being set up.
        textViewName.setText(User.getLoggedInUser().getFullname());
        initListeners();
    }

    private void initListeners() {
        buttonMyProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each menu button only launches its target screen with the host activity and
                // passes no extra data.
                EditProfileActivity.launch(getActivity());
            }
        });

        buttonCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CodeActivity.launch(getActivity());
            }
        });

        buttonChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangePasswordActivity.launch(getActivity());
            }
        });

        buttonLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Read when the click happens and checked for null, because the fragment may no
                // longer be attached; declared final so the dialog's listener can use it.
                final BaseActivity activity = (BaseActivity) getActivity();

                if (activity != null) {
                    // The dialog is built on the activity, not the fragment, so its title and
                    // message use the activity's context.
                    new AlertDialog.Builder(activity)
                            .setTitle("myPicture")
                            .setMessage("Logout from myPictures?")

                            // Positive button
                            .setPositiveButton("Logout", new DialogInterface.OnClickListener() {
                                // The dialog is dismissed before logout runs.
                                public void onClick(DialogInterface dialog, int which) {

                                    // dismiss
                                    dialog.dismiss();

                                    // logout
                                    activity.logout();
                                }
                            })

                            // Negative Button
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                // Cancel only closes the dialog; the user stays logged in.
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
            }
        });

        buttonContactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactActivity.launch(getActivity());
            }
        });

        buttonDownloads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the list of downloaded files, which that screen shows with
                // DownloadsAdapter if it uses it.
                DownloadsActivity.launch(getActivity());
            }
        });

        buttonAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutActivity.launch(getActivity());
            }
        });
    }
}
