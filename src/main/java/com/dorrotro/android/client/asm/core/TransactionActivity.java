/*
 * Shows a transaction for the user to confirm and reports the choice to ActivityStarter, which
 * tracks state per launching intent. A TRANSACTION_TYPE of image/png renders the Base64 URL-safe
 * TRANSACTION payload as a bitmap, and any other type shows it as UTF-8 text. Confirm yields
 * SUCCESS, the optional change button yields UPDATE, and back or leaving the shown screen yields
 * CANCELED, each followed by finish().
 */
package com.dorrotro.android.client.asm.core;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrotro.android.resources.R;
import com.dorrotro.android.client.utils.ActivityStarter;
import com.dorrotro.android.client.utils.Charsets;
import com.dorrotro.android.client.utils.Logger;
import com.dorrotro.android.client.utils.Outcome;
import com.dorrotro.android.client.utils.ShowWhenLocked;

public class TransactionActivity extends Activity implements OnClickListener {

	private static final String TAG = TransactionActivity.class.getSimpleName();
	public static final String TRANSACTION = "TRANSACTION";
	public static final String IS_BUTTON_PRESENT = "IS_BUTTON_PRESENT";
	public static final String BUTTON_TEXT = "BUTTON_TEXT";
	public static final String TRANSACTION_TYPE = "TRANSACTION_TYPE";
	public static final String KEY_SHOW_WHEN_LOCKED = "KEY_SHOW_WHEN_LOCKED";

	/**
	 * Set once the window is attached, so onPause cancels only a screen that was actually shown.
	 */
	private boolean attachedToWindow = false;

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		attachedToWindow = true;
	}

	@Override
	public void onBackPressed() {
		// Avoid use of default implementation because we want to call
		// ActivityStarter.setResult

		Logger.i(TAG, "BACK button is pressed");

		// notify ActivityStarter
		ActivityStarter.setResult(getIntent(), Outcome.CANCELED);

		// finish activity
		finish();

	}

	/**
	 * Reports results only in the Started state. New means setActivity was never called and is
	 * treated as an error. In the Completed state, or for any other view id, it only finishes.
	 */
	public void onClick(View view) {
		// ask ActivityStarter State
		if (ActivityStarter.getState(getIntent()) == ActivityStarter.State.Started) {
			if (view.getId() == R.id.tv_change_amount) {
				// notify ActivityStarter
				ActivityStarter.setResult(getIntent(), Outcome.UPDATE);
			} else if (view.getId() == R.id.id_confirm_btn) {
				// notify ActivityStarter
				ActivityStarter.setResult(getIntent(), Outcome.SUCCESS);
			}
		} else if (ActivityStarter.getState(getIntent()) == ActivityStarter.State.New) {
			throw new IllegalStateException("Illegal AsctivityStarter state, should call AsctivityStarter.setActivity first");
		}
		// finish activity
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.v(TAG, "onCreate");

		Intent anIntent = getIntent();
		if (anIntent.getBooleanExtra(KEY_SHOW_WHEN_LOCKED, false)) {
			ShowWhenLocked.enable(this);

		}

		setContentView(R.layout.nnl_asmsdk_core_conf_transaction);

		// ask ActivityStarter State
		Intent intent = getIntent();
		// The state is looked up by intent, so an instance recreated with the same intent sees
		// Started or Completed instead of New.
		switch (ActivityStarter.getState(intent)) {
		case New: {
			// tell ActivityStarter we are visible right now
			ActivityStarter.setActivity(this, intent);

			Intent txnIntent = getIntent();
			String content_type = txnIntent.getStringExtra(TRANSACTION_TYPE);
			String txn = null;
			byte[] image_bytes = new byte[0];

			/*
			 * Note that getStringExtra returns a String object which is a
			 * Base64 URL encoded byte array of the payload data.
			 */
			if (null != content_type && content_type.equals("image/png")) {
				// get transaction string (png)
				txn = txnIntent.getStringExtra(TRANSACTION);
				// need to decode txn to get bitmap
				image_bytes = Base64.decode(txn, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
				// Returns before any view is filled or any click listener is attached.
				if (image_bytes.length == 0) {
					Logger.e(TAG, "Nothing to display");
					return;
				}
			} else {
				// get transaction string (text)
				txn = txnIntent.getStringExtra(TRANSACTION);

			}
			ImageView imageView = (ImageView) findViewById(R.id.transaction_content);
			TextView textView = (TextView) findViewById(R.id.transaction_text);
			// For example, image/png shows the ImageView and hides the text, while a null or other
			// type, such as text/plain, is decoded and read as UTF-8.
			if (null != content_type && content_type.equals("image/png")) {
				final Bitmap bitmap = BitmapFactory.decodeByteArray(image_bytes, 0, image_bytes.length);
				imageView.setImageBitmap(bitmap);
				imageView.setVisibility(View.VISIBLE);
				textView.setVisibility(View.INVISIBLE);
			} else {
				byte[] data = Base64.decode(txn, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
				String string_value = new String(data, Charsets.utf8Charset);
				textView.setText(string_value);
				textView.setVisibility(View.VISIBLE);
				imageView.setVisibility(View.INVISIBLE);
			}

			// Server supports change amount/change txn content operation.
			TextView changeAmount = (TextView) findViewById(R.id.tv_change_amount);
			// The change button is visible only when IS_BUTTON_PRESENT is true, and it is
			// clickable only when BUTTON_TEXT is also non-empty; with a missing or empty text it
			// stays visible but has no listener.
			boolean isButtonPresent = txnIntent.getBooleanExtra(IS_BUTTON_PRESENT, false);
			changeAmount.setVisibility(!isButtonPresent ? View.INVISIBLE : View.VISIBLE);
			if (isButtonPresent) {
				String buttonText = txnIntent.getStringExtra(BUTTON_TEXT);
				Logger.d(TAG, "Set \"Change Transaction Amount\" button text: " + buttonText);
				if (null != buttonText && buttonText.length() > 0) {
					changeAmount.setText(buttonText);
					changeAmount.setOnClickListener(this);
				}
			}

			Button confirm_btn = (Button) findViewById(R.id.id_confirm_btn);
			confirm_btn.setOnClickListener(this);
			break;

		}

		// Re-registers this instance for a pending result without filling the views or attaching
		// listeners.
		case Started:
			ActivityStarter.setActivity(this, intent);
			break;
		// A result already exists, so the recreated screen closes at once.
		case Completed:
			Logger.e(TAG, "Activity had been recreated in Completed state and will be finished.");
			finish();
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		Logger.i(TAG, "onPause called");
		super.onPause();
		/*
		 * finish activity if it is not already finishing and the flag
		 * "attachedToWindow = true" (activity is really visible).
		 */
		if (!isFinishing() && attachedToWindow) {
			// onClick and onBackPressed call finish() after setting their result, so isFinishing()
			// is true then and that result is not replaced by CANCELED.
			ActivityStarter.setResult(getIntent(), Outcome.CANCELED);
			finish();
		}
	}
}
