/*
 * Converts capture results into one LogSerializer, making one LogEntry per result in the same
 * order. Each entry copies title, number, dates, address and name, and lowercases the document
 * type.
 */
package app.document.capture;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 機能：リクエストモデル
 */
public class RequestConverter {
    public static LogSerializer toRequestModels(List<CaptureResultInfo> data) {
        List<LogEntry> itemList = new ArrayList<>(data.size());
        for (CaptureResultInfo result : data) {
            // name().toLowerCase(Locale.ROOT) turns a constant such as ABC_DEF into abc_def the
            // same way in every device locale. An empty input gives an empty list.
            itemList.add(new LogEntry(
                    result.title,
                    result.document.name().toLowerCase(Locale.ROOT),
                    result.number,
                    result.issuedDate,
                    result.expiryDate,
                    result.address,
                    result.name
            ));
        }
        return new LogSerializer(itemList);
    }
}
