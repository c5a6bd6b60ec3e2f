/*
 * Builds a maintenance notice from the given message, a fixed heading line, and the start and
 * finish times filled into a localized template. A closing line follows, and the parts are
 * separated by blank lines.
 */
package app.document.capture;

import android.content.Context;

import app.res.StringIds;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class MaintenanceMessageFormatter implements MessageFormatter, CaptureMarker {
    public Context context;
    public SimpleDateFormat dateFormat;

    public MaintenanceMessageFormatter(final Context context) {
        this.context = context;

        // The date pattern comes from a localized string and is applied with the device's default
        // locale.
        dateFormat = new SimpleDateFormat(context.getString(StringIds.fatal_maintenance_message_3_date_format), Locale.getDefault());
    }


    public String formatMessage(String msg, Date startAt, Date finishAt) {

        StringBuilder sb = new StringBuilder();
        sb.append(msg).append("\n\n");
        sb.append(context.getString(StringIds.fatal_maintenance_message_2)).append("\n");

        // The zone is set to the device default before each format, so the zone in effect at call
        // time is used, not the one at construction.
        dateFormat.setTimeZone(TimeZone.getDefault());
        String startStr = dateFormat.format(startAt);
        dateFormat.setTimeZone(TimeZone.getDefault());
        String finishStr = dateFormat.format(finishAt);

        sb.append(context.getString(StringIds.fatal_maintenance_message_3, startStr, finishStr)).append("\n\n");
        sb.append(context.getString(StringIds.fatal_maintenance_message_4)).append("\n\n");
        return sb.toString();
    }
}
