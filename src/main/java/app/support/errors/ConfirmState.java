/*
 * Confirmation states carrying the codes "0", "1" and "2", which getValue returns.
 */
package app.support.errors;

public enum  ConfirmState {
    UN_CONFIRM_BEFORE("0"),
    UN_CONFIRM_AFTER("1"),
    CONFIRMED("2");

    ConfirmState(String value){
        this.value=value;
    }

    public String getValue() {
        return value;
    }

    public String value;
}
