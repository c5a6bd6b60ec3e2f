/*
 * Turns scan events into KPI chip events and logs chip read errors. mapError picks the key under
 * which the error value is logged from the event's enum ordinal. logReadError builds an event name
 * from the chip type and document type enum names and resolves it with valueOf. It then sends the
 * mapped event to the sink, which it treats as a KPI logger.
 */
package app.document.capture;

public class ErrorMapper {
    /**
     * The result always carries the given event and value; only the key varies. The key depends on
     * enum position, so reordering or inserting ScanEvent constants changes which events get which
     * key.
     */
    public static ChipEvent mapError(ScanEvent scanEvent, String value) {
        String key;
        int ordinal = scanEvent.ordinal();
        switch (ordinal) {
            // Ordinals are grouped by the key their value is logged under; each number is the
            // constant's position in ScanEvent's declaration.
            case 6:
            case 7:
            case 8:
            case 53:
            case 54:
            case 55:
            case 100:
            case 101:
            case 102:
            case 118:
            case 119:
            case 120:
            case 165:
            case 166:
            case 167:
            case 212:
            case 213:
            case 214:
            case 226:
            case 234:
            case 235:
            case 236:
            case 290:
            case 291:
            case 292:
            case 293:
            case 294:
            case 366:
            case 385:
                key = "errorCode";
                break;
            case 9:
            case 10:
            case 11:
            case 56:
            case 57:
            case 58:
            case 121:
            case 122:
            case 123:
            case 168:
            case 169:
            case 170:
            case 237:
            case 238:
            case 239:
            case 386:
                key = "nfc";
                break;
            case 31:
            case 34:
            case 37:
            case 78:
            case 81:
            case 84:
            case 143:
            case 146:
            case 149:
            case 190:
            case 193:
            case 196:
            case 259:
            case 262:
            case 265:
            case 392:
                key = "errorKpiCode";
                break;
            case 358:
            case 359:
            case 360:
            case 361:
            case 362:
            case 382:
                key = "error";
                break;
            // Any other event still yields a pair carrying the value, but with a null key.
            default:
                key = null;
                break;
        }
        KeyValuePair3 pair = new KeyValuePair3(key, value);
        return new ChipEvent(scanEvent, pair);
    }

    /**
     * Logs the READ3 error KPI of the chip type and document type with the error code, under the
     * rule of the READ3 success event: only with no record and a known chip type. A combination
     * without such an event logs nothing.
     */
    public static void logReadError(Observer2 sink, DocumentType2 documentType, ChipType chipType,
                                    ChipRecord record, String errorCode) {
        // A null document type also returns early, before it could be used in building the event
        // name below.
        if (record != null || chipType == null || documentType == null) {
            return;
        }
        ScanEvent event;
        try {
            // For chip type X and document type Y, this builds the name
            // EVENT_CHIP_X_READ3_Y_ERROR. valueOf throws IllegalArgumentException when no constant
            // has that exact name.
            event = ScanEvent.valueOf("EVENT_CHIP_" + chipType.name() + "_READ3_" + documentType.name() + "_ERROR");
        } catch (IllegalArgumentException e) {
            // A combination with no matching constant is treated as nothing to log rather than as
            // a failure.
            return;
        }
        ((KpiLogger) sink).logKpi(mapError(event, errorCode));
    }
}
