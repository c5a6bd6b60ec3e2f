package app.keypad.button;

/**
 * Keys of the passcode keypad. A digit key's value is its digit; clear has -1, which no digit
 * shares.
 */
public enum KeypadButton {
    BUTTON_0(0),
    BUTTON_1(1),
    BUTTON_2(2),
    BUTTON_3(3),
    BUTTON_4(4),
    BUTTON_5(5),
    BUTTON_6(6),
    BUTTON_7(7),
    BUTTON_8(8),
    BUTTON_9(9),
    BUTTON_CLEAR(-1);

    private final int value;

    KeypadButton(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
