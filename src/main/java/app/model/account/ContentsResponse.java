package app.model.account;

import java.util.List;

import g.j.a.e_2;

import app.data.repo.NoticeRealmModel;

public class ContentsResponse {

    @e_2(name = "contents")
    public List<NoticeRealmModel> contents;

    /**
     * Returns the list itself, not a copy, and it may be null.
     */
    public List<NoticeRealmModel> getContents() {
        return contents;
    }
}
