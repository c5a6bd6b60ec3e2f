/*
 * Moshi model binding the renkeiID and ninshouToken JSON fields.
 */
package app.model.account;

import com.squareup.moshi.Json;

public class LinkageInfo {

    @Json(name = "renkeiID")
    public String linkageId;
    @Json(name = "ninshouToken")
    public String authToken;
}
