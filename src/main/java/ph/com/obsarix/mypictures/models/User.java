/*
 * initFromJSON builds a User from an item of the login answer. LoginActivity saves it, and later
 * screens read it back through getLoggedInUser. Because login deletes all users before it saves,
 * first(User.class) finds the only record.
 */
package ph.com.obsarix.mypictures.models;

import com.orm.SugarRecord;

import org.json.JSONObject;

/**
 * Customer record stored through Sugar ORM; the signed-in user is the one record kept on the
 * device.
 */
public class User extends SugarRecord {

    //<editor-fold desc="Members">
    private Integer customerProfileID;
    private String fullname;
    private String email;
    //</editor-fold>

    //<editor-fold desc="Methods">

    /**
     * Create User from the JSON object
     */
    public static User initFromJSON(JSONObject jsonObject) {
        User user = new User();

        // Missing keys fall back to 0 or an empty string, and the server's ID becomes the Sugar
        // record id.
        user.setId(jsonObject.optLong("ID", 0));
        user.setCustomerProfileID(jsonObject.optInt("CustomerProfileID", 0));
        user.setFullname(jsonObject.optString("FullName", ""));
        user.setEmail(jsonObject.optString("Email", ""));

        return user;
    }

    /**
     * The signed-in user stored on the device, or null when nobody is signed in.
     */
    public static User getLoggedInUser() {
        // Depends on login keeping a single record; if there were several, this would still return
        // only one of them.
        return first(User.class);
    }
    //</editor-fold>

    //<editor-fold desc="Getters and Setters">
    public Integer getCustomerProfileID() {
        return customerProfileID;
    }

    public void setCustomerProfileID(Integer customerProfileID) {
        this.customerProfileID = customerProfileID;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
    //</editor-fold>

    public User() {
    }
}
