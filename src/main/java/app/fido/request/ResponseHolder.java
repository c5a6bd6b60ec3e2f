package app.fido.request;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;

/**
 * Holds response data together with an optional Fragment and a checked flag.
 * <p>
 * This class provides utility methods to extract values (like {@code leadTime},
 * {@code maxAccountNumber}, etc.) from the JSON response string and safely handle
 * missing/malformed data.
 */
public class ResponseHolder {

    public String json;
    public Fragment fragment;
    public boolean checked;

    /**
     * Retrieves the lead time from the JSON field {@code "lead_time"}.
     * If parsing fails or the field is missing, returns default value {@code 24}.
     */
    public int getLeadTime() {
        try {
            // Every getter reparses the whole json. A null or non-JSON body, a missing key or a
            // wrong type returns the default instead.
            JSONObject object = new JSONObject(json);
            // org.json accepts numeric strings here, so "36" yields 36.
            return object.getInt("lead_time");
        } catch (Exception e) {
            return 24;
        }
    }

    /**
     * Retrieves the maximum account number from the JSON field {@code "max_account_number"}.
     * If parsing fails or the field is missing, returns default value {@code 10}.
     */
    public int getMaxAccountNumber() {
        try {
            JSONObject object = new JSONObject(json);
            return object.getInt("max_account_number");
        } catch (Exception e) {
            return 10;
        }
    }

    /**
     * Retrieves the raw JSON response body as a String.
     * If null, returns an empty string.
     *
     * @return the JSON response string
     */
    public String getJson() {
        // The json field itself may be null. Only this getter guarantees a non-null value.
        return json != null ? json : "";
    }

    /**
     * Retrieves the currently attached Fragment instance.
     *
     * @return the attached Fragment, or null if none was set
     */
    public Fragment getFragment() {
        return fragment;
    }

    /**
     * Gets the string value of the JSON key {@code "fidoMessage"}.
     * Returns an empty string if missing.
     */
    public String getFidoMessage() {
        try {
            JSONObject object = new JSONObject(json);
            return object.getString("fidoMessage");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Gets the remaining time from JSON key {@code "torihikiNinshouZanJikan"}.
     * Returns 0 if missing.
     */
    public Long getInquiryRemainingTime() {
        try {
            JSONObject object = new JSONObject(json);
            // A result of 0 cannot be told apart from a missing or unparsable value.
            return object.getLong("torihikiNinshouZanJikan");
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * Retrieves a boolean value from JSON for the specified key.
     * Returns false if parsing fails or key does not exist.
     */
    public Boolean getBooleanValue(String key) {
        try {
            JSONObject object = new JSONObject(json);
            // A missing key and an explicit false both return false.
            return object.getBoolean(key);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Retrieves a string value from JSON for the specified key.
     * Returns an empty string if the key does not exist or JSON is invalid.
     */
    public String getStringValue(String key) {
        try {
            JSONObject object = new JSONObject(json);
            return object.getString(key);
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * Indicates whether this ResponseHolder has been marked as checked.
     *
     * @return true if already checked, false otherwise
     */
    public boolean isChecked() {
        return checked;
    }

    /**
     * Marks this ResponseHolder as checked.
     */
    public void markChecked() {
        // Once set, checked stays true, because nothing here resets it.
        this.checked = true;
    }

    /**
     * Stores the raw JSON response string.
     *
     * @param json the JSON string
     */
    public void setJson(String json) {
        this.json = json;
    }

    /**
     * Sets the fragment associated with this response.
     *
     * @param fragment the fragment to attach
     */
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }


}
