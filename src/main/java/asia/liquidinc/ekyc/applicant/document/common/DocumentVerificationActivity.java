/*
 * Hosts a single document screen and hands its outcome back to the caller. On creation it logs the
 * DOCUMENT stage through the SDK object. It then reads the document-type code from the launching
 * intent and places either a capture fragment or a verification fragment, each given that same
 * code, into the container. When a ResultCode event arrives it sets that code as the activity
 * result and finishes; on destruction it posts a step that shuts down the document processors and
 * clears shared holders and caches.
 */
package asia.liquidinc.ekyc.applicant.document.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.document.capture.CacheClearer;
import app.document.capture.CacheCleaner;
import app.document.capture.CaptureStage;
import app.document.capture.ChipStep;
import app.document.capture.DocumentCaptureFragment;
import app.document.capture.DocumentType2;
import app.document.capture.DocumentVerificationFragment;
import app.document.capture.Dispatcher;
import app.document.capture.EventHandler;
import app.document.capture.FlowSignal;
import app.document.capture.KpiLogger;
import app.document.capture.LogTag;
import app.document.capture.Loggers;
import app.document.capture.Observer2;
import app.document.capture.ProcessorRegistry;
import app.document.capture.ResultCode;
import app.document.capture.ServiceLocator;
import app.document.capture.SharedHolder;
import app.document.capture.StateCleaner;

import app.res.R;

public class DocumentVerificationActivity extends AppCompatActivity implements EventHandler {
  public FlowSignal flowSignal = Loggers.flowSignal();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_document_verification);
    // The object returned here must also implement KpiLogger, because the stage log below casts it
    // to that type.
    Observer2 observer = ServiceLocator.getSdk(this);
    CaptureStage captureStage = CaptureStage.DOCUMENT;
    ((KpiLogger) observer).logState(captureStage);

    Intent intent = getIntent();
    // A missing extra yields -1, which is still passed to DocumentType2.fromCode and forwarded
    // unchanged to whichever fragment is chosen.
    int documentTypeCode = intent.getIntExtra("liquid_document_type", -1);
    FragmentManager fragmentManager = getSupportFragmentManager();
    Fragment verificationFragment;
    // The document type with ordinal 4 is handled by its own capture fragment
    if (DocumentType2.fromCode(documentTypeCode).ordinal() == 4) {
      verificationFragment = new DocumentCaptureFragment();
      Bundle bundle = new Bundle();
      bundle.putInt("liquid_document_type", documentTypeCode);
      verificationFragment.setArguments(bundle);
    } else {
      verificationFragment = new DocumentVerificationFragment();
      Bundle bundle = new Bundle();
      bundle.putInt("liquid_document_type", documentTypeCode);
      verificationFragment.setArguments(bundle);
    }
    // There is no check for an existing fragment, so every onCreate, including one after
    // recreation, swaps in a fresh fragment.
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    fragmentTransaction.replace(R.id.liquid_container, verificationFragment);
    fragmentTransaction.commit();

  }

  @Override
  public void onDestroy() {
    // The cleanup runs when the dispatcher executes the posted step, not inside onDestroy;
    // processors are shut down first, then the shared state and caches are cleared.
    Dispatcher.instance().post(new ChipStep() {
      @Override
      public void perform() {
        ProcessorRegistry.shutdownProcessors(LogTag.document);
        SharedHolder.instance = null;
        StateCleaner.clearAll();
        CacheCleaner.clearCaches();
        CacheClearer.clearCaches();
      }
    });
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch(item.getItemId()) {
      // Finishing from the up button sets no result, so the caller receives RESULT_CANCELED.
      case android.R.id.home:
        finish();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onEvent(final ResultCode event) {
    // Events may arrive on any thread, so setting the result and finishing are moved to the UI
    // thread; super.finish() calls the AppCompatActivity implementation directly.
    this.runOnUiThread(new Runnable() {
      public void run() {
        Intent intent = new Intent();
        setResult(event.code, intent);
        DocumentVerificationActivity.super.finish();
      }
    });
  }
}
