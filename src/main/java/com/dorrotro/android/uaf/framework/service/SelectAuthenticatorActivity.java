/*
 * Shows a list of authenticator choices and reports the user's pick back through ActivityStarter.
 * onCreate reads the incoming data as a list of groups of AuthenticatorInfo and merges each group
 * into one Choice row. It then binds the rows to a list view. Tapping a row returns its position,
 * while cancel or back returns -1, and a pause after the window has attached returns -2. Every one
 * of these paths ends in finishWithResult. A long press shows the row's full text in a dialog.
 */
package com.dorrotro.android.uaf.framework.service;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrotro.android.client.asm.api.uaf.json.AuthenticatorInfo;
import com.dorrotro.android.client.utils.ActivityStarter;
import com.dorrotro.android.client.utils.Logger;
import com.dorrotro.android.client.utils.ShowWhenLocked;

import com.dorrotro.android.resources.R;

import java.util.ArrayList;
import java.util.List;

public class SelectAuthenticatorActivity extends Activity {

    public static final String KEY_SHOW_WHEN_LOCKED = "KEY_SHOW_WHEN_LOCKED";
    public static final String TAG = "SelectAuthenticatorActivity";

    public ArrayAdapterItem adapter;
    public final ArrayList<Choice> choices = new ArrayList<Choice>();
    /**
     * Set in onAttachedToWindow, so only a pause that comes after attachment ends the selection
     * with -2.
     */
    public boolean attached = false;

    public static void setResultAndFinish(SelectAuthenticatorActivity activity, int result) {
        activity.finishWithResult(result);
    }

    public static ArrayAdapterItem getAdapter(SelectAuthenticatorActivity activity) {
        return activity.adapter;
    }

    public static void showMessage(SelectAuthenticatorActivity activity, String text) {
        activity.showMessageDialog(text);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.i(TAG, "onAttachedToWindow");
        attached = true;
    }

    @Override
    public void onBackPressed() {
        Logger.v(TAG, "onBackPressed");
        setResultAndFinish(SelectAuthenticatorActivity.this, -1);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.v(TAG, "onCreate");
        // Runs before setContentView so the window flag is set before any content is shown.
        if(getIntent().getBooleanExtra(KEY_SHOW_WHEN_LOCKED, false)) {
            ShowWhenLocked.enable(this);
        }

        setContentView(R.layout.nnl_mfac_uaf_select_authenticator);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        if(extras == null) {
            throw new IllegalStateException("Unexpected empty bundle.");
        }

        // Both New and Started register this instance with the starter. finishWithResult throws
        // while the state is still New, so this must happen first. An activity recreated in the
        // Completed state finishes at once without building the list.
        switch (ActivityStarter.getState(intent)) {
            case New:
                ActivityStarter.setActivity(this, intent);
                break;
            case Started:
                ActivityStarter.setActivity(this, intent);
                break;
            case Completed:
                Logger.e(TAG, "Activity had been recreated in Completed state and will be finished.");
                finish();
                return;
            default:
                break;
        }

        // Each incoming group becomes one row. For example, a group of two infos titled A and B
        // gives the title "A\nB", and its descriptions are joined the same way.
        for (List<AuthenticatorInfo> item : (ArrayList<List<AuthenticatorInfo>>) (ArrayList) ActivityStarter.getIncomingData(intent)) {
            StringBuilder stringBuilder = new StringBuilder();
            StringBuilder stringBuilder2 = new StringBuilder();

            for (AuthenticatorInfo info : item) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append("\n");
                }
                stringBuilder.append(info.title);

                if (stringBuilder2.length() > 0) {
                    stringBuilder2.append("\n");
                }
                stringBuilder2.append(info.description);

            }
            // The icon comes from the group's first info only, so an empty group throws
            // IndexOutOfBoundsException here.
            choices.add(new SelectAuthenticatorActivity.Choice(stringBuilder.toString(), stringBuilder2.toString(), item.get(0).icon));
        }

        adapter = new ArrayAdapterItem(this, R.layout.nnl_mfac_uaf_authenticator_row, choices);

        ((Button) findViewById(R.id.cancel_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResultAndFinish(SelectAuthenticatorActivity.this, -1);
            }
        });

        ListView lv = (ListView) findViewById(R.id.auth_list_view);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are added in incoming order, so the position is also the group's index in
                // the incoming list.
                setResultAndFinish(SelectAuthenticatorActivity.this, position);
                adapter.notifyDataSetChanged();
            }
        });

        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int index, long l) {

                // The dialog shows the bracketed title, a line break, then the description.
                // Returning true consumes the long press.
                showMessage(SelectAuthenticatorActivity.this, String.format("[%1$s]%n%2$s", choices.get(index).getTitle(), choices.get(index).getDescription()));
                return true;
            }
        });
    }

    @Override
    public void onPause() {
        Logger.i(TAG, "onPause");
        super.onPause();
        // Leaving the screen after it has been shown counts as an abort with result -2.
        if(this.attached) {
            finishWithResult(-2);
        }
    }

    /**
     * One list row: the joined titles, the joined descriptions and the first info's icon.
     */
    public static class Choice {
        public final String mTitle;
        public final String mDescription;
        public final String mIcon;

        public Choice(String title, String description, String icon) {
            mTitle = title;
            mDescription = description;
            mIcon = icon;
        }

        public String getDescription() {
            return mDescription;
        }

        public String getIcon() {
            return mIcon;
        }

        public String getTitle() {
            return mTitle;
        }
    }

    /**
     * The dialog is dismissed by a touch outside it. Nothing else here closes it.
     */
    public final void showMessageDialog(String text) {
        final Dialog dialog = new Dialog(this, R.style.nnl_dialog_theme);
        dialog.setContentView(R.layout.nnl_mfac_uaf_message_dialog);

        final TextView txt_msg = (TextView) dialog.findViewById(R.id.tvMsg);
        txt_msg.setText(text);

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * The result is recorded and the activity finished only in the Started state. The New state
     * throws, and any other state returns without doing anything.
     */
    public final void finishWithResult(int returnCode) {
        if (ActivityStarter.getState(getIntent()) == ActivityStarter.State.Started){
            ActivityStarter.setResult(getIntent(), returnCode);
            finish();
        } else if (ActivityStarter.getState(getIntent()) == ActivityStarter.State.New) {
            throw new IllegalStateException("Illegal AsctivityStarter state, should call AsctivityStarter.setActivity first");
        }
    }
}
