/*
 * Robolectric tests of three rules in the document-photo code. mapResponseError turns an HTTP
 * status and body into a typed exception. FlowController moves a page's Progress through the
 * capture states only as far as each wait allows. DiagonalCompareCallback either reschedules,
 * flags a front-diagonal mismatch or marks the flow ready. The tests set by hand the state fields
 * that other steps would set, so each wait can be passed without those steps.
 */
package app.document.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import asia.liquidinc.ekyc.repackage.BadRequestException;
import asia.liquidinc.ekyc.repackage.ConflictCodeException;
import asia.liquidinc.ekyc.repackage.ConflictException;
import asia.liquidinc.ekyc.repackage.HttpErrorException;
import asia.liquidinc.ekyc.repackage.HttpStatusException;
import asia.liquidinc.ekyc.repackage.MaintenanceErrorException;
import asia.liquidinc.ekyc.repackage.MaintenanceException;
import asia.liquidinc.ekyc.repackage.UnauthorizedException;

/** Rules the document-photo steps rest on: server error kinds, passport page steps, the verification result. */
@RunWith(RobolectricTestRunner.class)
public class DocumentPhotoRulesTest {

    /**
     * Builds a handler with only the two parsers and the maintenance formatter set, then maps a
     * single status and body through it.
     */
    private static Exception map(int status, String body) {
        ApiErrorHandler handler = new ApiErrorHandler(null, null, null, new MaintenanceParser(),
                new MaintenanceMessageFormatter(RuntimeEnvironment.getApplication()), new ErrorResponseParser());
        return ApiErrorHandler.mapResponseError(handler, new HttpStatusException(status, body));
    }

    @Test
    public void serverErrorsMapToTheirKinds() {
        assertTrue(map(400, "{}") instanceof BadRequestException);
        assertTrue(map(401, "{}") instanceof UnauthorizedException);
        // For 409 the body's code decides: 5021 gives ConflictCodeException and 5000 a plain
        // ConflictException. A body that isn't JSON also falls back to the plain
        // ConflictException.
        assertTrue(map(409, "{\"code\":\"5021\"}") instanceof ConflictCodeException);
        Exception conflict = map(409, "{\"code\":\"5000\"}");
        assertTrue(conflict instanceof ConflictException && !(conflict instanceof ConflictCodeException));
        assertTrue(map(409, "not json") instanceof ConflictException);
        assertTrue(map(500, "{}") instanceof HttpErrorException);
        // A 503 with an empty object gives the generic maintenance error. With error_code and a
        // fields array it gives a MaintenanceException whose title is the third field and whose
        // message begins with the fourth field plus a blank line.
        assertTrue(map(503, "{}") instanceof MaintenanceErrorException);
        Exception maintenance = map(503, "{\"error_code\":\"9001\",\"error_message\":\"m\",\"fields\":"
                + "[\"2026-01-01T00:00:00Z\",\"2026-01-01T06:00:00Z\",\"Maintenance\",\"We are down\"]}");
        assertEquals("Maintenance", ((MaintenanceException) maintenance).title);
        assertTrue(((MaintenanceException) maintenance).message.startsWith("We are down\n\n"));
    }

    @Test
    public void aPassportPageWaitsForItsToastAndForTheShutter() {
        FlowController flow = new FlowController(null);
        Progress page = flow.state.firstProgress;
        flow.state.phase = VerificationPhase.CARD_CAPTURE_FIRST;
        assertFalse(flow.state.shouldProcess() && page.isEnabled());
        // The first frame brings the page to where it needs a toast.
        flow.captureFront();
        assertTrue(page.needsToast());
        flow.captureFront();
        // Further frames leave the page waiting for the dismissal; setting TOAST_DISMISSED by hand
        // plays the part of that dismissal.
        flow.captureFront();
        // the toast holds the page until it is dismissed (DocumentScanStep marks that)
        assertEquals(CaptureFlowState.WAIT_DISMISS_TOAST, page.side);
        page.side = CaptureFlowState.TOAST_DISMISSED;
        flow.captureFront();
        flow.captureFront();
        // the shutter holds it until it is pressed (AdvanceStateTask)
        assertEquals(CaptureFlowState.WAIT_TAKE_PICTURE, page.side);
        assertTrue(page.isEnabled() && page.isBusy() && flow.state.shouldProcess());
        // Setting WAIT_CAPTURE_PROCESS plays the part of the shutter press, and from this state
        // the preview is shown.
        page.side = CaptureFlowState.WAIT_CAPTURE_PROCESS;
        assertTrue(flow.state.shouldShowPreview());
        flow.captureFront();
        // a frame alone doesn't end the shot: the page is kept and sent first (ChipStateUpdater)
        assertEquals(CaptureFlowState.WAIT_CAPTURE_PROCESS, page.side);
        // SUCCESS counts as captured and no longer enabled, and one more frame then marks the page
        // done.
        page.side = CaptureFlowState.SUCCESS;
        assertTrue(page.isCaptured() && !page.isEnabled());
        flow.captureFront();
        assertTrue(page.isDone());
        // the other pages are untouched
        assertEquals(CaptureFlowState.START, flow.state.secondProgress.side);
    }

    @Test
    public void theVerificationResultIsReadyMismatchedOrAskedAgain() {
        // The queue records each posted step and each delay so the test can see what the callback
        // scheduled; prepare, release and postAtTime do nothing.
        List<Long> delays = new ArrayList<>();
        List<ChipStep> steps = new ArrayList<>();
        ConfigEntry queue = new ConfigEntry() {
            public void prepare() {
            }

            public void release() {
            }

            public void post(ChipStep step) {
                steps.add(step);
            }

            public void postAtTime(ChipStep step, long uptimeMillis) {
            }

            public void postDelayed(ChipStep step, long delayMillis) {
                steps.add(step);
                delays.add(delayMillis);
            }
        };
        Observer2 kpi = ServiceLocator.getSdk(RuntimeEnvironment.getApplication());
        FlowController flow = new FlowController(kpi);
        ChipData data = new ChipData();
        VerificationStarter starter = new VerificationStarter(queue, queue, null, data, flow, kpi);
        DiagonalCompareCallback callback = new DiagonalCompareCallback(starter);

        // An empty int array with no names is not ready: the callback posts a CancelReason with a
        // 1000 ms delay and leaves the flow not ready.
        callback.onNext(new ChipResult(new ChipInfo(new int[0], 0, 0, new String[0]), null, 200));
        assertEquals(1000L, (long) delays.get(0));
        assertTrue(steps.get(0) instanceof CancelReason);
        assertFalse(flow.state.ready);

        // The name compare_front_diagonal makes the callback set FRONT_AND_DIAGONAL_NOT_MATCH as
        // the scan task's request, and the flow still stays not ready.
        callback.onNext(new ChipResult(new ChipInfo(new int[0], 0, 0, new String[]{"compare_front_diagonal"}), null, 200));
        assertEquals(ErrorCode.FRONT_AND_DIAGONAL_NOT_MATCH, flow.state.scanTask.request);
        assertFalse(flow.state.ready);

        // The scan task is cleared so the last assertion shows the ready path sets none. The int
        // array holding one element makes the result verified, and the result is stored as
        // data.record.handle.
        flow.state.scanTask = null;
        ChipInfo verified = new ChipInfo(new int[]{1}, 0, 0, new String[0]);
        callback.onNext(new ChipResult(verified, null, 200));
        assertTrue(flow.state.ready);
        assertEquals(verified, data.record.handle);
        assertNull(flow.state.scanTask);
    }
}
