package app.security.util;

public class AuthData {
    public String firstID = "";
    public String secondID = "";
    public String thirdID = "";
    public String fourthID = "";
}
