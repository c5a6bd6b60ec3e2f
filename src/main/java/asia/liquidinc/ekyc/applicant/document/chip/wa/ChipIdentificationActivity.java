package asia.liquidinc.ekyc.applicant.document.chip.wa;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.chip.reading.ChipIdentificationFragment;
import app.document.capture.DialogResult;
import app.document.capture.FlowEvent;
import app.document.capture.FlowListener;
import app.document.capture.FlowState;
import app.document.capture.IntentHandler2;
import app.document.capture.LogTag;
import app.document.capture.ProcessorRegistry;

import app.res.R;

/**
 * The eKYC SDK's JPKI signature screen (the My Number card's signing certificate): nothing in the
 * tree starts it (no verification method names it), so it is the SDK's own entry, started by its
 * intent once the host handed the applicant's API info to the SDK (Verifier.startVerifyRetention).
 * It shows ChipIdentificationFragment, hands NFC intents to it and is its presenter's result
 * sender: the flow's end (or the user's cancel) comes back only as the result code. Written from
 * ChipReadPresenter's and the fragment's callers, as ChipVerificationActivity hosts the chip screen.
 */
public class ChipIdentificationActivity extends AppCompatActivity implements FlowListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chip_verification);
        if (getSupportFragmentManager().findFragmentById(R.id.liquid_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.liquid_container, new ChipIdentificationFragment()).commit();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // NFC tag intents arrive here through the foreground dispatch.
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.liquid_container);
        if (current instanceof IntentHandler2) {
            ((IntentHandler2) current).handleIntent(intent);
        }
    }

    @Override
    public void onEvent(final DialogResult event) {
        runOnUiThread(new Runnable() {
            public void run() {
                setResult(event.code, new Intent());
                finish();
            }
        });
    }

    /**
     * Nothing of the JPKI flow reports state updates.
     */
    @Override
    public void onStateUpdated(FlowEvent flowEvent, FlowState stateChange) {
    }

    @Override
    public void onDestroy() {
        // The flow's threads end with the screen, as the chip screen's do.
        ProcessorRegistry.shutdownProcessors(LogTag.chip);
        super.onDestroy();
    }
}
