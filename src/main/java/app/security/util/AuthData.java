/*
 * Holds four public string values, each starting empty, with no behaviour of its own.
 */
package app.security.util;

public class AuthData {
    public String firstValue = "";
    public String secondValue = "";
    public String thirdValue = "";
    public String fourthValue = "";
}
