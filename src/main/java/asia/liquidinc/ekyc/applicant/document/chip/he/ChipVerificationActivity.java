package asia.liquidinc.ekyc.applicant.document.chip.he;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.chip.ChipVerificationFragment;
import app.document.capture.BridgeRegistry;
import app.document.capture.CacheClearer;
import app.document.capture.CacheCleaner;
import app.document.capture.CaptureCallback2;
import app.document.capture.ChipAction;
import app.document.capture.ChipSession3;
import app.document.capture.ChipStep;
import app.document.capture.DialogResult;
import app.document.capture.Dispatcher;
import app.document.capture.DocumentCaptureFragment2;
import app.document.capture.FlowListener;
import app.document.capture.IntentHandler2;
import app.document.capture.LogTag;
import app.document.capture.ProcessorRegistry;
import app.document.capture.ViewCallbacks;
import app.document.capture.WebViewDialog;

import app.res.R;

/**
 * IC chip reading screen. Verifier.verifyIdChip starts it for result with request code 500 and
 * the liquid_document_type and verification_method extras. It shows the chip reading fragment or,
 * for the residence card back side, the capture fragment, and hands NFC intents to the one shown.
 * The outcome goes back only as the result code; the data stays in the shared chip result.
 */
public class ChipVerificationActivity extends AppCompatActivity implements CaptureCallback2 {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_chip_verification);
    if (getSupportFragmentManager().findFragmentById(R.id.liquid_container) == null) {
      show(ChipAction.READ_CHIP);
    }
  }

  /**
   * The fragment for a screen. The chip fragment gets both extras unchanged; a missing extra is
   * passed on as -1.
   */
  public final Fragment newFragment(ChipAction screen) {
    if (screen == ChipAction.CAPTURE) {
      return new DocumentCaptureFragment2();
    }
    Intent intent = getIntent();
    Bundle bundle = new Bundle();
    bundle.putInt("liquid_document_type", intent.getIntExtra("liquid_document_type", -1));
    bundle.putInt("verification_method", intent.getIntExtra("verification_method", -1));
    ChipVerificationFragment fragment = new ChipVerificationFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Replaces the shown fragment unless it already belongs to the screen, so a repeated start does
   * not rebuild it.
   */
  public final void show(final ChipAction screen) {
    runOnUiThread(new Runnable() {
      public void run() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment current = fragmentManager.findFragmentById(R.id.liquid_container);
        boolean shown = screen == ChipAction.CAPTURE ? current instanceof DocumentCaptureFragment2
            : current instanceof ChipVerificationFragment;
        if (!shown && !isFinishing()) {
          fragmentManager.beginTransaction().replace(R.id.liquid_container, newFragment(screen)).commitAllowingStateLoss();
        }
      }
    });
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // NFC tag intents arrive here through the foreground dispatch; only a fragment that takes
    // intents gets them.
    Fragment current = getSupportFragmentManager().findFragmentById(R.id.liquid_container);
    if (current instanceof IntentHandler2) {
      ((IntentHandler2) current).handleIntent(intent);
    }
  }

  @Override
  public void onEvent(final DialogResult event) {
    // The result must be set before finishing or the caller never receives it. The intent
    // carries no extras, only event.code; the shown screen first puts the outcome into the shared
    // chip result (ViewCallbacks.onDialogResult, the back capture's FlowListener.onEvent), which
    // Verifier.handleChipVerificationResult reads.
    this.runOnUiThread(new Runnable() {
      public void run() {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.liquid_container);
        if (current instanceof ViewCallbacks) {
          ((ViewCallbacks) current).onDialogResult(event);
        } else if (current instanceof FlowListener) {
          ((FlowListener) current).onEvent(event);
        }
        setResult(event.code, new Intent());
        ChipVerificationActivity.super.finish();
      }
    });
  }

  @Override
  public void onStarted(ChipAction screen, ChipSession3 session) {
    show(screen);
  }

  /**
   * The end of chip reading leads to the back side capture, and the end of the capture back to
   * the chip screen, which sends the data.
   */
  @Override
  public void onStopped(ChipAction screen, ChipSession3 session) {
    show(screen == ChipAction.READ_CHIP ? ChipAction.CAPTURE : ChipAction.READ_CHIP);
  }

  @Override
  public void onDestroy() {
    // Shuts down the processors tagged for the chip flow, then drops the shared session
    // controller and bridge holder, so the next chip session starts from a new state.
    Dispatcher.instance().post(new ChipStep() {
      @Override
      public void perform() {
        ProcessorRegistry.shutdownProcessors(LogTag.chip);
        WebViewDialog.instance = null;
        BridgeRegistry.bridgeHolder = null;
        CacheCleaner.clearCaches();
        CacheClearer.clearCaches();
      }
    });
    super.onDestroy();
  }
}
