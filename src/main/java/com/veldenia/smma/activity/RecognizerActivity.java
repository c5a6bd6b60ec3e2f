/*
 * Base for full-screen recognition screens: onCreate inflates the subclass's layout and copies the
 * SmmaParams parcel from the launching intent into the arguments of the RecognitionFragment under
 * recognizer_fragment. When a CallbackFragment reports ready the activity finishes, and finish
 * returns the fragment's result code and intent to the caller; the session callbacks are accepted
 * and ignored.
 */
package com.veldenia.smma.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.veldenia.smma.MultiRecognizer;
import com.veldenia.smma.param.SmmaParams;

import app.fragment.CallbackFragment;
import app.resources.IdResources;
import app.session.RecognitionSession;
import app.session.SessionStatus;
import app.zaldarel.ui.RecognitionFragment;

public abstract class RecognizerActivity<T extends MultiRecognizer, P extends SmmaParams<T>>
		extends AppCompatActivity
		implements RecognitionSession.SessionCallback<T, P>, CallbackFragment.Callback {

	public P getSmmaParams() {
		Intent intent = getIntent();
		// Returns null when the intent carries no extra under SmmaParams.TAG.
		return intent.getParcelableExtra(SmmaParams.TAG);
	}

	public RecognitionFragment<T, P> getRecognizerFragment() {
		FragmentManager fm = getSupportFragmentManager();
		Fragment f = fm.findFragmentById(IdResources.recognizer_fragment);
		// Also false for null, so a missing fragment or one of another type yields null.
		if (f instanceof RecognitionFragment) {
			@SuppressWarnings("unchecked")
			RecognitionFragment<T, P> rf = (RecognitionFragment<T, P>) f;
			return rf;
		}
		return null;
	}

	public void hideActionBar() {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.hide();
		}
	}

	@Override
	public void onFragmentReady(CallbackFragment callbackFragment) {
		finish();
	}

	@Override
	public void finish() {
		RecognitionFragment<T, P> fragment = getRecognizerFragment();
		if (fragment != null) {
			final int resultCode = fragment.getResultCode();
			final Intent data = fragment.getResultIntent();
			// Set before super.finish so the caller sees the fragment's outcome; with no fragment
			// the activity's default result stays.
			setResult(resultCode, data);
		}
		super.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideActionBar();
		overridePendingTransition(0, 0);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// SCREEN_ORIENTATION_LOCKED exists only from API 18, so older devices keep their default
		// orientation handling.
		if (Build.VERSION.SDK_INT > 17) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
		}
		final int layoutId = getLayoutId();
		setContentView(layoutId);
		// Must follow setContentView, which creates the fragment; throws NullPointerException if
		// the layout lacks it or the fragment has no arguments bundle.
		getRecognizerFragment().getArguments().putParcelable(SmmaParams.TAG, getSmmaParams());
	}

	public abstract int getLayoutId();
	@Override
	public void onPause() {
		super.onPause();
		overridePendingTransition(0, 0);
	}

	@Override
	public void onBegin() {
	}

	@Override
	public void onRecognize(P params, T t) {
	}

	@Override
	public void onFinished(SessionStatus sessionStatus, T t) {
	}

	@Override
	public void onStart(P params, T t) {
	}

	@Override
	public void onParams(P params) {
	}

}
