package app.util.callback;

import face.verification.result.ErrorInfo;
import face.verification.result.ResultInfo;

public interface SelectionCallback {
    void onSelected(ResultInfo result);

    void onChanged(ErrorInfo error);
}
