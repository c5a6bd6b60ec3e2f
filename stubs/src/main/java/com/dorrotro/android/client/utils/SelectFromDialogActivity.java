package com.dorrotro.android.client.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Stand-in for the FIDO client SDK core's list-choice screen (vendor code, not in the first commit):
 * started through ActivityStarter with DIALOGLIST (the choices), DIALOGTITLEID (the title text) and
 * KEY_SHOW_WHEN_LOCKED; hands back the index chosen, or -1 when the user backs out.
 */
public class SelectFromDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("KEY_SHOW_WHEN_LOCKED", false)) {
            ShowWhenLocked.enable(this);
        }
        if (ActivityStarter.getState(getIntent()) == ActivityStarter.State.Completed) {
            finish();
            return;
        }
        ActivityStarter.setActivity(this, getIntent());
        ArrayList<String> choices = getIntent().getStringArrayListExtra("DIALOGLIST");
        new AlertDialog.Builder(this)
                .setTitle(getIntent().getStringExtra("DIALOGTITLEID"))
                .setItems(choices == null ? new String[0] : choices.toArray(new String[0]), (dialog, which) -> choose(which))
                .setOnCancelListener(dialog -> choose(-1))
                .show();
    }

    private void choose(int index) {
        ActivityStarter.setResult(getIntent(), index);
        finish();
    }
}
