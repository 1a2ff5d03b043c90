/*
 * Every Result is built by WebServiceConnection, always with a non-null success flag and items
 * list, so callers test isSuccess directly in an if.
 */
package ph.com.obsarix.mypictures.models;

import java.util.ArrayList;

/**
 * The answer of one web service call: whether it succeeded, the server's message, and the items
 * parsed from its data.
 */
public class Result {

    //<editor-fold desc="Members">
    private Boolean success;
    private String message;
    /**
     * Holds whatever the call's ItemParser returned, so readers cast the items, as LoginActivity
     * does to User.
     */
    private ArrayList<Object> listArray;
    //</editor-fold>

    public Result(Boolean success, String message, ArrayList<Object> listArray) {
        this.success = success;
        this.message = message;
        this.listArray = listArray;
    }

    //<editor-fold desc="Getters">
    public Boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Object> getListArray() {
        return listArray;
    }
    //</editor-fold>
}
