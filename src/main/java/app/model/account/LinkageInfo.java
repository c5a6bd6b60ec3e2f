package app.model.account;

import g.j.a.e_2;

/**
 * A plain holder; both fields stay null until assigned.
 */
public class LinkageInfo {

    @e_2(name = "renkeiID")
    public String linkageId;
    @e_2(name = "ninshouToken")
    public String authToken;
}
