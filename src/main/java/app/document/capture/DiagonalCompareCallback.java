/*
 * Routes each comparison result by kind. A result of special type stores its info on the chip
 * record and marks the session ready. A result with data becomes an error code. Any other result
 * is polled again one second later. Every result passed to onNext must be a ChipResult, or the
 * cast fails.
 */
package app.document.capture;

import java.util.Objects;

// 表面と斜めの照合結果を処理する
public class DiagonalCompareCallback implements Observer5 {
    public final VerificationStarter session;

    public DiagonalCompareCallback(VerificationStarter session) {
        this.session = session;
    }

    @Override
    public void onNext(Object result) {
        ChipResult chipResult = (ChipResult)result;
        // hasSpecialType is tested before hasData, so a result that has both takes the ready path.
        if (chipResult.hasSpecialType()) {
            session.chipData.record.handle = chipResult.info;
            session.session.state.ready = true;
        } else if (chipResult.hasData()) {
            ErrorCode errorCode;
            // Only details[0] is inspected; any other first detail maps to UNEXPECTED.
            if (chipResult.info.details[0].equals("compare_front_diagonal")) {
                // 表面と斜めが一致しない
                errorCode = ErrorCode.FRONT_AND_DIAGONAL_NOT_MATCH;
            } else {
                // 不明なエラー
                errorCode = ErrorCode.UNEXPECTED;
            }
            session.session.onStateChanged(errorCode);
            // A follow-up check starts only when the mapped code is the first ErrorCode constant.
            if (errorCode.ordinal() == 0) {
                VerificationStarter startCheck = session;
                VerificationStarter.startCheck(startCheck, session.session.state.documentType, CheckType.COMPARE_FRONT_DIAGONAL);
            }
        } else {
            // 1秒後に再度確認する
            session.secondScreen.postDelayed(new CancelReason(this), 1000L);
        }
    }

    @Override
    public void onError(Throwable e) {
        Objects.toString(e);
        ErrorCode errorCode = ExceptionMapper.mapToErrorCode((Exception) e);
        // Every error reports its mapped code first and then starts the exceed-retry-limit check.
        session.session.onStateError(errorCode, e);
        VerificationStarter startCheck = session;
        VerificationStarter.startCheck(startCheck, session.session.state.documentType, CheckType.EXCEED_RETRY_LIMIT);
    }
}
