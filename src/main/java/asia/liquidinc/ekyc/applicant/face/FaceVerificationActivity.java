/*
 * Hosts the face-verification screen and hands its outcome back to the caller. On first creation
 * it puts a FaceVerificationFragment with empty arguments into the container, and onFrame later
 * sets the received code as the activity result and finishes. On destruction it posts a step that
 * shuts down the face processors, nulls a set of static holders and clears caches. getZoom and
 * setZoom read and write the window's screen brightness, not a zoom value.
 */
package asia.liquidinc.ekyc.applicant.face;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.document.capture.CacheClearer;
import app.document.capture.CacheCleaner;
import app.document.capture.ChipHolderRegistry;
import app.document.capture.ChipRegistry;
import app.document.capture.ChipStep;
import app.document.capture.CardReaderHolder;
import app.document.capture.CameraHolder;
import app.document.capture.ConfigHolder7;
import app.document.capture.Dispatcher;
import app.document.capture.EngineHolder;
import app.document.capture.ErrorHandlerHolder;
import app.document.capture.FaceVerificationFragment;
import app.document.capture.FlowSignal;
import app.document.capture.FrameListener;
import app.document.capture.GlobalConfig;
import app.document.capture.LensHolder;
import app.document.capture.LogTag;
import app.document.capture.Loggers;
import app.document.capture.PreviewHolder;
import app.document.capture.ProcessorRegistry;
import app.document.capture.ReaderHolder;
import app.document.capture.ResourcesHolder;
import app.document.capture.ResultCode;
import app.document.capture.ServiceHolder3;
import app.document.capture.ServiceLocator4;
import app.document.capture.SessionHolder;
import app.document.capture.ZoomControl;

import app.res.R;

/**
 * 本人確認のActivity
 */
public class FaceVerificationActivity extends AppCompatActivity implements FrameListener, ZoomControl {
  public FlowSignal flowSignal = Loggers.flowSignal();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_face_verification);

    FragmentManager fragmentManager = getSupportFragmentManager();
    int resId = R.id.liquid_container;
    // A fragment restored after recreation already sits in the container, so a new one is added
    // only when the container is empty.
    if (fragmentManager.findFragmentById(resId) == null) {
      FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
      FaceVerificationFragment verificationFragment = new FaceVerificationFragment();
      Bundle bundle = new Bundle();
      verificationFragment.setArguments(bundle);
      fragmentTransaction.replace(resId, verificationFragment);
      fragmentTransaction.commit();
    }
  }

  @Override
  public void onDestroy() {
    // The posted step runs whenever the dispatcher executes it, after this method has returned;
    // processors are shut down first, then the static holders are nulled and the caches cleared.
    Dispatcher.instance().post(new ChipStep() {
      @Override
      public void perform() {
        ProcessorRegistry.shutdownProcessors(LogTag.face);
        ConfigHolder7.config = null;
        GlobalConfig.config = null;
        CameraHolder.instance = null;
        ServiceLocator4.instance = null;
        ReaderHolder.reader = null;
        PreviewHolder.instance = null;
        ResourcesHolder.instance = null;
        ChipHolderRegistry.instance = null;
        SessionHolder.instance = null;
        ErrorHandlerHolder.errorHandler = null;
        CardReaderHolder.serviceRef = null;
        EngineHolder.instance = null;
        ServiceHolder3.service = null;
        ChipRegistry.sharedHolder = null;
        LensHolder.instance = null;
        CacheCleaner.clearCaches();
        CacheClearer.clearCaches();
      }
    });
    super.onDestroy();
  }

  @Override
  public void onFrame(final ResultCode resultCode) {
    // Callbacks may arrive off the UI thread, so setting the result and finishing are posted to
    // it; super.finish() calls the AppCompatActivity implementation directly.
    this.runOnUiThread(new Runnable() {
      public void run() {
        Intent intent = new Intent();

        setResult(resultCode.code, intent);
        FaceVerificationActivity.super.finish();
      }
    });
  }

  @Override
  public float getZoom() {
    // This reads on the calling thread, so a value from a setZoom call still queued on the UI
    // thread is not seen yet; screenBrightness is -1 while the window follows the system setting,
    // otherwise a value from 0 to 1.
    Window window = this.getWindow();
    WindowManager.LayoutParams aLayoutParams = window.getAttributes();
    return aLayoutParams.screenBrightness;
  }

  @Override
  public void setZoom(final float zoom) {
    this.runOnUiThread(new Runnable() {
      public void run() {
        Window window = FaceVerificationActivity.this.getWindow();
        WindowManager.LayoutParams aLayoutParams = window.getAttributes();
        // The new value takes effect only once setAttributes hands the changed parameters back to
        // the window.
        aLayoutParams.screenBrightness = zoom;
        window.setAttributes(aLayoutParams);
      }
    });
  }
}
