/*
 * Loads error definitions from the sdkerror XML resource into a static map keyed by error id.
 * ensureLoaded parses only while the map is empty. loadErrors walks the pull parser, building one
 * AuthData per error element from its child tags and storing it when the element closes.
 */
package app.support.errors;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.util.HashMap;

import jp.pellazo.jp_bank.FIDOapp.R;

import app.security.util.AuthData;

import kotlin.jvm.internal.Intrinsics;

import org.xmlpull.v1.XmlPullParser;

public final class SdkErrorLoader {
    public static final SdkErrorLoader INSTANCE = new SdkErrorLoader();
    public static HashMap<String, AuthData> errorMap=new HashMap<String, AuthData>();

    public final void ensureLoaded(Context context) {
        // If parsing produced no entries, each call parses the resource again.
        if (errorMap.isEmpty()) {
            loadErrors(context);
        }

    }

    public final void loadErrors(Context context) {
        XmlResourceParser parser= context.getResources().getXml(R.xml.sdkerror);

        try {
            AuthData data=new AuthData();
            String xmlTag=null;
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {


                // getName is null for text events, so they match no branch below.
                xmlTag=parser.getName();
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    if (Intrinsics.areEqual(xmlTag,"error")){
                        data = new AuthData();
                    } else if (Intrinsics.areEqual(xmlTag,"errorId")){
                        // Moves onto the text node; the loop's next call at the end then steps
                        // past it.
                        parser.next();
                        data.firstValue = parser.getText();
                    } else if (Intrinsics.areEqual(xmlTag,"errorMessage")){
                        parser.next();
                        // Turns literal backslash-n sequences in the resource into real line
                        // breaks.
                        data.secondValue = parser.getText().replace("\\n","\n");
                    } else  if (Intrinsics.areEqual(xmlTag,"ekycErrorMessage")){
                        parser.next();
                        data.thirdValue = parser.getText().replace("\\n", "\n");
                    } else if (Intrinsics.areEqual(xmlTag,"errorPattern")){
                        parser.next();
                        data.fourthValue = parser.getText();
                    }
                } else if ((parser.getEventType() == XmlPullParser.END_TAG) &&
                        (Intrinsics.areEqual(xmlTag, "error"))) {
                    // Keyed by errorId; a later error with the same id replaces the earlier one.
                    errorMap.put(data.firstValue, data);
                }
                parser.next();
            }
        } catch (Exception ignored) {
        } finally {
            // Any exception ends parsing silently and leaves the entries already stored; the
            // parser is closed either way.
            parser.close();
        }
    }
}
