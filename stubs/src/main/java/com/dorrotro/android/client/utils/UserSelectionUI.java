package com.dorrotro.android.client.utils;

import android.content.Context;

import java.util.ArrayList;

/**
 * Stand-in for the FIDO client SDK core's user-choice screen contract (vendor code, not in the first
 * commit): asks the user to pick one of several user names and returns its index.
 */
public abstract class UserSelectionUI {

    /** Returns the index in userList of the user chosen; options asks to show over the lock screen. */
    public abstract int openUI(Context context, ArrayList<String> userList, boolean options);
}
