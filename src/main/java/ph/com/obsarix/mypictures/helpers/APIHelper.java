/*
 * Each public call builds form parameters and posts them to baseURL plus an endpoint name through
 * WebServiceConnection.post. It passes a parser that turns each Data item into a User or a Photo.
 * The caller's callback gets the Result on the main thread. The photo calls identify the customer
 * by the signed-in User's CustomerProfileID, so they need a stored user.
 */
package ph.com.obsarix.mypictures.helpers;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import ph.com.obsarix.mypictures.R;
import ph.com.obsarix.mypictures.models.Photo;
import ph.com.obsarix.mypictures.models.User;

/**
 * The web service's calls; the server's address is the api_url string resource.
 */
public class APIHelper {

    /**
     * The parser keeps no state, so one shared instance serves every photo call.
     */
    private static final WebServiceConnection.ItemParser PHOTO = new WebServiceConnection.ItemParser() {
        @Override
        public Object parse(JSONObject jsonObject) {
            return Photo.initFromJSON(jsonObject);
        }
    };

    private String baseURL;

    private APIHelper(Context context) {
        // Endpoint names are joined by plain string concatenation, so api_url must end where a
        // name can follow, for example with a slash.
        baseURL = context.getString(R.string.api_url);
    }

    public static APIHelper getInstance(Context context) {
        // Returns a new object on each call, so instances share nothing except the resource they
        // read.
        return new APIHelper(context);
    }

    public void login(String email, String password, WebServiceConnection.ResultCompletionCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("Email", email);
        params.put("Password", password);

        WebServiceConnection.post(baseURL + "login", params, new WebServiceConnection.ItemParser() {
            @Override
            public Object parse(JSONObject jsonObject) {
                return User.initFromJSON(jsonObject);
            }
        }, callback);
    }

    /**
     * The photos in the customer's album.
     */
    public void getCustomerPhotos(User user, WebServiceConnection.ResultCompletionCallback callback) {
        WebServiceConnection.post(baseURL + "photos", customer(user), PHOTO, callback);
    }

    /**
     * The photo with the code printed on the visitor's ticket.
     */
    public void getSearchPhoto(User user, String code, WebServiceConnection.ResultCompletionCallback callback) {
        Map<String, String> params = customer(user);
        params.put("Code", code);

        WebServiceConnection.post(baseURL + "search", params, PHOTO, callback);
    }

    public void addPhoto(User user, Photo photo, WebServiceConnection.ResultCompletionCallback callback) {
        Map<String, String> params = customer(user);
        params.put("CustomerPhotoID", String.valueOf(photo.getCustomerPhotoID()));

        WebServiceConnection.post(baseURL + "add", params, PHOTO, callback);
    }

    private Map<String, String> customer(User user) {
        // Builds a fresh map each time, so callers can add their own keys safely.
        Map<String, String> params = new HashMap<>();
        params.put("CustomerProfileID", String.valueOf(user.getCustomerProfileID()));
        return params;
    }
}
