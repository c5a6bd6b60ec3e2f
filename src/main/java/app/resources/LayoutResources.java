/*
 * Collects thirteen layout resource ids as int constants, each equal to its R.layout value. They
 * cover the activity, fragment and view layouts for auth, enroll and the enroll wizard, plus
 * enroll error and simple and complex feedback views.
 */
package app.resources;

import jp.pellazo.jp_bank.FIDOapp.R;

/**
 * Layout ids of the face / voice recognizer screens, taken from the generated R.
 */
public final class LayoutResources {
    public static final int activity_auth = R.layout.activity_auth;
    public static final int activity_enroll = R.layout.activity_enroll;
    public static final int activity_enroll_wizard = R.layout.activity_enroll_wizard;
    public static final int fragment_auth = R.layout.fragment_auth;
    public static final int fragment_enroll = R.layout.fragment_enroll;
    public static final int fragment_enroll_wizard = R.layout.fragment_enroll_wizard;
    public static final int view_auth = R.layout.view_auth;
    public static final int view_enroll = R.layout.view_enroll;
    public static final int view_enroll_error = R.layout.view_enroll_error;
    public static final int view_enroll_error_title = R.layout.view_enroll_error_title;
    public static final int view_enroll_wizard = R.layout.view_enroll_wizard;
    public static final int view_feedback_complex = R.layout.view_feedback_complex;
    public static final int view_feedback_simple = R.layout.view_feedback_simple;

    /**
     * Private, so the class is used only through its static fields.
     */
    private LayoutResources() {
    }
}
