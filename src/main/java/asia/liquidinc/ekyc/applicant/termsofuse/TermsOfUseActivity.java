package asia.liquidinc.ekyc.applicant.termsofuse;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import app.document.capture.EventHandler;
import app.document.capture.ResultCode;
import app.res.R;
import app.termsofuse.ui.TermsOfUseFragment;

/**
 * The eKYC SDK's terms-of-use screen: hosts TermsOfUseFragment, which needs its activity as the
 * navigator (EventHandler), and returns the outcome as the result code, as the SDK's document
 * activity does; the detail stays in the SDK's shared result. The caller's screen settings (a
 * face.verification.model.Scores of colours) come in the terms_of_use_settings extra and go to the
 * fragment unchanged. Nothing in this tree starts it: the SDK's caller does (README).
 */
public class TermsOfUseActivity extends AppCompatActivity implements EventHandler {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_terms_of_use);
    FragmentManager fragmentManager = getSupportFragmentManager();
    if (fragmentManager.findFragmentById(R.id.liquid_container) == null) {
      TermsOfUseFragment fragment = new TermsOfUseFragment();
      Bundle bundle = new Bundle();
      bundle.putSerializable("terms_of_use_settings", getIntent().getSerializableExtra("terms_of_use_settings"));
      fragment.setArguments(bundle);
      fragmentManager.beginTransaction().replace(R.id.liquid_container, fragment).commit();
    }
  }

  @Override
  public void onEvent(final ResultCode event) {
    // The event may arrive off the main thread; the result is set before finishing.
    runOnUiThread(new Runnable() {
      public void run() {
        setResult(event.code, new Intent());
        TermsOfUseActivity.super.finish();
      }
    });
  }
}
