/*
 * Photo model that is stored through Sugar ORM, built from a server JSON object and passed between
 * Android components as a Parcelable. initFromJSON fills most fields from named JSON keys and
 * falls back to 0, "" or false when a key is absent. imageString and filename are never read from
 * JSON, so they stay null until set directly. writeToParcel and the Parcel constructor must handle
 * the fields in the same order, including the Sugar record id as the last value.
 */
package ph.com.obsarix.mypictures.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.orm.SugarRecord;

import org.json.JSONObject;

/**
 * Extending SugarRecord supplies the id that getId and setId use here.
 */
public class Photo extends SugarRecord implements Parcelable {

    //<editor-fold desc="Members">
    private Integer customerProfileID;
    private Integer customerPhotoID;
    private String photoHashed;
    private String photoURL;
    private String photoURLHiRes;
    private String themeParkBackground;
    private String imageString;
    private String filename;
    private String themeparkName;
    private Boolean isAdded;
    //</editor-fold>

    //<editor-fold desc="Methods">

    /**
     * Create Photo from the JSON object
     */
    public static Photo initFromJSON(JSONObject jsonObject) {

        // The no-arg constructor leaves every field null, and only the keys below are overwritten.
        Photo photo = new Photo();

        // A missing ID gives an id of 0 rather than null, so a Photo parsed without one still
        // carries a non-null id.
        photo.setId(jsonObject.optLong("ID", 0));
        photo.setCustomerProfileID(jsonObject.optInt("CustomerProfileID", 0));
        photo.setCustomerPhotoID(jsonObject.optInt("CustomerPhotoID", 0));
        photo.setPhotoHashed(jsonObject.optString("PhotoHashed", ""));
        photo.setPhotoURL(jsonObject.optString("PhotoURL", ""));
        photo.setPhotoURLHiRes(jsonObject.optString("PhotoURLHiRes", ""));
        photo.setThemeParkBackground(jsonObject.optString("ThemeParkBackground", ""));
        // The JSON key is IsAdded, but it goes through setAdded because the getter and setter pair
        // drop the "is" prefix.
        photo.setAdded(jsonObject.optBoolean("IsAdded", false));
        photo.setThemeparkName(jsonObject.optString("ThemeParkName", ""));

        return photo;
    }
    //</editor-fold>

    //<editor-fold desc="Getters and Setters">
    public Integer getCustomerProfileID() {
        return customerProfileID;
    }

    public void setCustomerProfileID(Integer customerProfileID) {
        this.customerProfileID = customerProfileID;
    }

    public Integer getCustomerPhotoID() {
        return customerPhotoID;
    }

    public void setCustomerPhotoID(Integer customerPhotoID) {
        this.customerPhotoID = customerPhotoID;
    }

    public String getPhotoHashed() {
        return photoHashed;
    }

    public void setPhotoHashed(String photoHashed) {
        this.photoHashed = photoHashed;
    }

    public String getPhotoURL() {
        return photoURL;
    }

    public void setPhotoURL(String photoURL) {
        this.photoURL = photoURL;
    }

    public String getPhotoURLHiRes() {
        return photoURLHiRes;
    }

    public void setPhotoURLHiRes(String photoURLHiRes) {
        this.photoURLHiRes = photoURLHiRes;
    }

    public String getThemeParkBackground() {
        return themeParkBackground;
    }

    public void setThemeParkBackground(String themeParkBackground) {
        this.themeParkBackground = themeParkBackground;
    }

    public String getImageString() {
        return imageString;
    }

    public void setImageString(String imageString) {
        this.imageString = imageString;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getThemeparkName() {
        return themeparkName;
    }

    public void setThemeparkName(String themeparkName) {
        this.themeparkName = themeparkName;
    }

    /**
     * The Boolean is boxed and stays null on a Photo that was never parsed or assigned, so
     * unboxing it to boolean would throw.
     */
    public Boolean getAdded() {
        return isAdded;
    }

    public void setAdded(Boolean added) {
        isAdded = added;
    }
    //</editor-fold>

    //<editor-fold desc="Parcelable">
    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boxed fields use writeValue so that null survives the round trip, and strings use
        // writeString, which also accepts null.
        dest.writeValue(this.customerProfileID);
        dest.writeValue(this.customerPhotoID);
        dest.writeString(this.photoHashed);
        dest.writeString(this.photoURL);
        dest.writeString(this.photoURLHiRes);
        dest.writeString(this.themeParkBackground);
        dest.writeString(this.imageString);
        dest.writeString(this.filename);
        dest.writeString(this.themeparkName);
        dest.writeValue(this.isAdded);
        // The id is written last as a boxed Long, and the Parcel constructor reads it last with
        // the same type.
        dest.writeValue(this.getId());
    }

    /**
     * Used by initFromJSON, which then sets each field through its setter.
     */
    public Photo() {
    }

    /**
     * Reads must follow the exact order of writeToParcel, because a swapped or missing read shifts
     * every later value into the wrong field.
     */
    protected Photo(Parcel in) {
        this.customerProfileID = (Integer) in.readValue(Integer.class.getClassLoader());
        this.customerPhotoID = (Integer) in.readValue(Integer.class.getClassLoader());
        this.photoHashed = in.readString();
        this.photoURL = in.readString();
        this.photoURLHiRes = in.readString();
        this.themeParkBackground = in.readString();
        this.imageString = in.readString();
        this.filename = in.readString();
        this.themeparkName = in.readString();
        this.isAdded = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // The cast matches the Long written by getId, and setId restores the record id so the copy
        // still refers to the same stored row.
        this.setId((Long) in.readValue(Long.class.getClassLoader()));
    }

    /**
     * Android uses this static CREATOR to rebuild Photo objects and arrays from a Parcel, for
     * example when one is passed in an Intent extra.
     */
    public static final Parcelable.Creator<Photo> CREATOR = new Parcelable.Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel source) {
            return new Photo(source);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
    //</editor-fold>
}
