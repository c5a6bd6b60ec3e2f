/*
 * Moshi model for a JSON body whose "contents" array holds NoticeRealmModel entries; getContents
 * returns that list.
 */
package app.model.account;

import java.util.List;

import com.squareup.moshi.Json;

import app.data.repo.NoticeRealmModel;

public class ContentsResponse {

    @Json(name = "contents")
    public List<NoticeRealmModel> contents;

    public List<NoticeRealmModel> getContents() {
        return contents;
    }
}
