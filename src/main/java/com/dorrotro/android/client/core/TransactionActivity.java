/*
 * Shows a transaction for the user to confirm and reports the choice through ActivityStarter. The
 * TRANSACTION extra holds URL-safe base64 without padding: a PNG image when TRANSACTION_TYPE is
 * "image/png", otherwise UTF-8 text. Confirm reports SUCCESS, back reports CANCELED, and a pause
 * reports SYSTEM_CANCELED once the window is attached or the activity is finishing.
 */
package com.dorrotro.android.client.core;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrotro.android.client.utils.ActivityStarter;
import com.dorrotro.android.client.utils.Charsets;
import com.dorrotro.android.client.utils.Logger;
import com.dorrotro.android.client.utils.Outcome;
import com.dorrotro.android.client.utils.ShowWhenLocked;

import com.dorrotro.android.resources.R;

public class TransactionActivity extends Activity implements View.OnClickListener {

    public static final String LOG_TAG = "TransactionActivity";

    /**
     * Set by onAttachedToWindow; onPause reports a cancel only after this is true or while
     * finishing.
     */
    public boolean attached = false;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    public void onBackPressed() {
        String tag = LOG_TAG;

        Logger.i(tag, "BACK button is pressed");

        ActivityStarter.setResult(getIntent(), Outcome.CANCELED);
        finish();
    }

    @Override
    public void onClick(View v) {

        if (ActivityStarter.getState(getIntent()) == ActivityStarter.State.Started) {
            if (v.getId() == R.id.id_confirm_btn) {
                ActivityStarter.setResult(getIntent(), Outcome.SUCCESS);
            }
        } else if (ActivityStarter.getState(getIntent()) == ActivityStarter.State.New) {
            throw new IllegalStateException("Illegal AsctivityStarter state, should call AsctivityStarter.setActivity first");
        }

        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tag = LOG_TAG;
        Logger.v(tag, "onCreate");

        // Optional extra; without it the screen follows the normal lock-screen behaviour.
        if (getIntent().getBooleanExtra("KEY_SHOW_WHEN_LOCKED", false)) {
            ShowWhenLocked.enable(this);
        }

        setContentView(R.layout.nnl_asmsdk_core_conf_transaction);

        Intent intent = getIntent();
        switch (ActivityStarter.getState(intent)) {
            case New:
                ActivityStarter.setActivity(this, intent);

                Intent i = getIntent();

                // Get the type of transaction
                String transactionType = i.getStringExtra("TRANSACTION_TYPE");
                // Starts empty so that the text branch never uses it.
                byte[] bytes = new byte[0];

                if (transactionType != null && transactionType.equals("image/png")) {
                    String transactionImage = i.getStringExtra("TRANSACTION");
                    bytes = Base64.decode(transactionImage, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);

                    // An image that decodes to no bytes returns early, before the confirm button
                    // gets its listener, so only back or a pause can end the screen.
                    if (bytes.length == 0) {
                        Logger.e(tag, "Nothing to display");
                        return;
                    }
                }

                // Plain text is base64 encoded as well
                String transactionText = i.getStringExtra("TRANSACTION");

                ImageView transactionContent = (ImageView) findViewById(R.id.transaction_content);
                TextView txText = (TextView) findViewById(R.id.transaction_text);

                if (transactionType != null && transactionType.equals("image/png")) {
                    // decodeByteArray returns null when the bytes are not a valid image, and the
                    // ImageView then shows nothing.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    transactionContent.setImageBitmap(bitmap);
                    transactionContent.setVisibility(View.VISIBLE);
                    txText.setVisibility(View.INVISIBLE);
                } else {
                    // Any other type, including a missing one, is treated as text, e.g. "aGk"
                    // decodes to the bytes of "hi".
                    byte[] text2 = Base64.decode(transactionText, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
                    txText.setText(new String(text2, Charsets.utf8Charset));
                    txText.setVisibility(View.VISIBLE);
                    transactionContent.setVisibility(View.INVISIBLE);
                }

                Button confirmButton = (Button) findViewById(R.id.id_confirm_btn);
                confirmButton.setOnClickListener(this);

                break;

            // Recreation during a running request only reattaches to the starter; the views are
            // not filled again.
            case Started:
                ActivityStarter.setActivity(this, intent);
                break;

            // The result has already been delivered, so the recreated screen closes at once.
            case Completed:
                Logger.e(tag, "Activity had been recreated in Completed state and will be finished.");
                finish();
                break;

            default:
                break;
        }

    }


    @Override
    public void onPause() {
        String tag = LOG_TAG;
        Logger.i(tag, "onPause called");

        // A pause before the window attaches and without finishing is ignored; any other pause
        // reports SYSTEM_CANCELED and closes the screen.
        super.onPause();

        // Report a system cancel only if the activity is finishing or has been attached to a window.
        if (!isFinishing() && !attached)
            return;

        ActivityStarter.setResult(getIntent(), Outcome.SYSTEM_CANCELED);
        finish();
    }
}
