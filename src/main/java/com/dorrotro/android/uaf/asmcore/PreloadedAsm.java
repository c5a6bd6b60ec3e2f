// Stand-in for the FIDO client SDK core's preloaded ASM (vendor code, not in the tree; kept in the
// app's tree as it runs the app's authenticators through their descriptors and kernels): the
// authenticator-specific module the client (AppSDK2) asks for the authenticators there are.
// Each descriptor below that gives an AAID for the key label KsLabel picks becomes one authenticator,
// run by a KsUafAuthenticatorKernel: registration and signing go to the kernel as UAF Register / Sign
// commands, with the matcher's parameters (the caller, the kernel's anti-hammering count, whether
// the authenticator has registrations). A transaction is shown on TransactionActivity first unless the
// descriptor shows it itself. The registrations (app ID, key handle, user name) are kept in the
// authenticator's database file, the one AuthenticatorDatabase reads.
package com.dorrotro.android.uaf.asmcore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.dorrotro.android.client.appsdk.AppSDKException;
import com.dorrotro.android.client.appsdk.ResultType;
import com.dorrotro.android.client.appsdk.UafAuthenticator;
import com.dorrotro.android.client.asm.api.uaf.json.AuthenticatorInfo;
import com.dorrotro.android.client.asm.authenticator.KsLabel;
import com.dorrotro.android.client.asm.authenticator.KsUafAuthenticatorKernel;
import com.dorrotro.android.client.asm.authui.fps.FpAuthenticatorDescriptor;
import com.dorrotro.android.client.asm.authui.pin.PINAuthenticatorDescriptor;
import com.dorrotro.android.client.asm.core.ICryptoLayer;
import com.dorrotro.android.client.asm.core.TransactionActivity;
import com.dorrotro.android.client.asm.sdk.IAuthenticatorDescriptor;
import com.dorrotro.android.client.asm.sdk.IAuthenticatorKernel.AKDataKeys;
import com.dorrotro.android.client.asm.sdk.IMatcher;
import com.dorrotro.android.client.asm.sdk.UVTMatcherInParams;
import com.dorrotro.android.client.asm.spass2.MyAuthenticatorDescriptor;
import com.dorrotro.android.client.utils.ActivityStarter;
import com.dorrotro.android.client.utils.Logger;
import com.dorrotro.android.client.utils.Outcome;
import com.veldenia.smma.asm.TrulySecureASM;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubs.akuaf.AkUafNative;

import static com.dorrotro.android.client.appsdk.SoftUafAuthenticator.le;
import static com.dorrotro.android.client.appsdk.SoftUafAuthenticator.tlv;

public final class PreloadedAsm {
    private static final String TAG = PreloadedAsm.class.getSimpleName();
    /** Failed verifications after which the kernel locks the user out. */
    static final int MAX_FAILED = 5;
    /**
     * How long confirm waits for TransactionActivity to return, 120000 ms or two minutes.
     */
    private static final long TRANSACTION_TIMEOUT_MS = 120000;

    private PreloadedAsm() {
    }

    /** The app's authenticators; called off the main thread, as descriptors may ask a screen. */
    public static List<UafAuthenticator> authenticators(Context context) {
        // Suppliers rather than instances, so a descriptor whose constructor throws is caught
        // below and skipped while the rest are still tried; the list order is the order of the
        // returned authenticators.
        List<Callable<IAuthenticatorDescriptor>> descriptors = new ArrayList<>();
        descriptors.add(PINAuthenticatorDescriptor::new);
        descriptors.add(FpAuthenticatorDescriptor::new);
        descriptors.add(() -> new MyAuthenticatorDescriptor(context));
        descriptors.add(() -> new TrulySecureASM.FaceAuthenticator(context));
        descriptors.add(() -> new TrulySecureASM.VoiceAuthenticator(context));
        List<UafAuthenticator> found = new ArrayList<>();
        for (Callable<IAuthenticatorDescriptor> make : descriptors) {
            try {
                IAuthenticatorDescriptor descriptor = make.call();
                // KsLabel.select picks the key label for this descriptor; the authenticator is
                // kept only when a label was picked and the descriptor's AAID map has an entry
                // under that label's name.
                KsLabel label = KsLabel.select(context, descriptor);
                if (label != null && descriptor.getAAIDInfo().containsKey(label.name())) {
                    found.add(new Authenticator(context, descriptor, label.name()));
                } else {
                    // Also reached when select gave null, in which case the log shows null as the
                    // label.
                    Logger.i(TAG, descriptor.getClass().getName() + " gives no AAID for " + label);
                }
            } catch (Exception e) {
                Logger.w(TAG, "Authenticator not available: " + e);
            }
        }
        // Can be empty when no descriptor qualifies; the caller gets an empty list, not an
        // exception.
        return found;
    }

    /** One authenticator: a descriptor's AAID for the label, on its kernel. */
    static final class Authenticator implements UafAuthenticator {
        private final Context context;
        private final IAuthenticatorDescriptor descriptor;
        /**
         * The AAID under the label; it also names the registration database file and the
         * anti-hammering preference key.
         */
        private final String aaid;
        /**
         * Built once per Authenticator; every Register, Sign and Deregister command goes through
         * this kernel.
         */
        private final KsUafAuthenticatorKernel kernel;

        Authenticator(final Context context, IAuthenticatorDescriptor descriptor, final String label) {
            this.context = context;
            this.descriptor = descriptor;
            // label must be a key of the descriptor's AAID map, which authenticators() checks
            // before constructing; without an entry, reading .aaid fails.
            this.aaid = descriptor.getAAIDInfo().get(label).aaid;
            // The crypto layer reports the label and context captured here, nothing more.
            this.kernel = new KsUafAuthenticatorKernel(new ICryptoLayer() {
                @Override
                public String getLabel() {
                    return label;
                }

                @Override
                public Context getContext() {
                    return context;
                }
            }, descriptor);
        }

        @Override
        public String getAaid() {
            return aaid;
        }

        @Override
        public AuthenticatorInfo getInfo(Context caller) {
            // Built from the descriptor's resources using the Authenticator's own context; caller
            // is not used.
            AuthenticatorInfo info = new AuthenticatorInfo();
            info.aaid = aaid;
            // A resource id of 0 means none: the AAID becomes the title and the description is an
            // empty string.
            info.title = descriptor.getTitle() == 0 ? aaid : context.getString(descriptor.getTitle());
            info.description = descriptor.getDescription() == 0 ? "" : context.getString(descriptor.getDescription());
            // decodeResource gives null when the icon cannot be decoded, and info.icon is then
            // left unset.
            Bitmap icon = BitmapFactory.decodeResource(context.getResources(), descriptor.getIcon());
            if (icon != null) {
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                // Re-encoded as PNG whatever the resource format, so the data: URL always says
                // image/png; PNG is lossless and ignores the quality value. This is the form
                // ArrayAdapterItem decodes.
                icon.compress(Bitmap.CompressFormat.PNG, 100, png);
                info.icon = "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
            }
            return info;
        }

        @Override
        public boolean hasKey(Context caller, String appId, List<String> keyIds) throws JSONException {
            // True when newest finds any registration of appId among keyIds; an empty keyIds
            // accepts any key of that app.
            return newest(appId, keyIds) != null;
        }

        @Override
        public byte[] register(Context caller, String appId, String username, byte[] finalChallengeHash)
                throws GeneralSecurityException, JSONException {
            // Read before the command so the kernel is told whether this authenticator already
            // holds any registration, for any app.
            JSONArray registrations = registrations();
            // Register command: two fixed fields with literal values, the app ID, challenge hash
            // and user name, and the access token binding the new key to appId and the caller.
            byte[] command = tlv(AkUafNative.REGISTER_CMD,
                    tlv(0x280D, new byte[] {0}),
                    tlv(AkUafNative.APPID, appId.getBytes(StandardCharsets.UTF_8)),
                    tlv(AkUafNative.FINAL_CHALLENGE_HASH, finalChallengeHash),
                    tlv(AkUafNative.USERNAME, username.getBytes(StandardCharsets.UTF_8)),
                    tlv(0x2807, le(2).putShort((short) 0x3E08).array()),
                    tlv(AkUafNative.KEYHANDLE_ACCESS_TOKEN, accessToken(caller, appId)));
            // run throws on any non-OK status, so the database below changes only after the kernel
            // succeeded; keyId and transText are null because no key or transaction exists yet.
            Map<Integer, List<byte[]>> response = run(caller, command, appId, null, finalChallengeHash, null,
                    registrations.length() > 0);
            // Removes this app's earlier registrations for the same user name, since an empty
            // keyId matches any key. Each one is also deregistered in the kernel, so after the put
            // below the user has one stored key per app.
            deregister(caller, appId, "", username);
            // Re-read because deregister saved a filtered copy; reusing the earlier array would
            // bring the removed entries back.
            JSONArray kept = registrations();
            // keyID holds the kernel's key handle as unpadded URL-safe base64, and created is the
            // wall-clock time in ms that newest compares.
            kept.put(new JSONObject().put("appID", appId).put("username", username)
                    .put("keyID", encode(response.get(AkUafNative.KEYHANDLE).get(0)))
                    .put("created", System.currentTimeMillis()));
            save(kept);
            // Gives the first value of the response's assertion field.
            return response.get(AkUafNative.ASSERTION).get(0);
        }

        @Override
        public byte[] sign(Context caller, String appId, List<String> keyIds, byte[] finalChallengeHash,
                           JSONObject transaction) throws GeneralSecurityException, JSONException {
            // Returns null without contacting the kernel when no stored registration matches.
            JSONObject registration = newest(appId, keyIds);
            if (registration == null) {
                return null;
            }
            String transText = null;
            byte[] content = null;
            if (transaction != null) {
                // The content is URL-safe base64 and is decoded for the command. Text is only set
                // for text/plain, which is also assumed when contentType is absent, so other types
                // reach the matcher with null text.
                content = Base64.decode(transaction.getString("content"), Base64.URL_SAFE);
                if ("text/plain".equals(transaction.optString("contentType", "text/plain"))) {
                    transText = new String(content, StandardCharsets.UTF_8);
                }
                // With the Default transaction UI the user must confirm here before the kernel is
                // asked. A Custom UI instead gets the text and a Custom flag through the matcher
                // parameters in run.
                if (descriptor.getTransactionUIType() == IAuthenticatorDescriptor.TransactionUI.Default) {
                    confirm(caller, transaction);
                }
            }
            // The empty array in place of the content TLV leaves that field out when there is no
            // transaction; the key handle is the stored keyID decoded back to bytes.
            byte[] command = tlv(AkUafNative.SIGN_CMD,
                    tlv(0x280D, new byte[] {0}),
                    tlv(AkUafNative.APPID, appId.getBytes(StandardCharsets.UTF_8)),
                    tlv(AkUafNative.FINAL_CHALLENGE_HASH, finalChallengeHash),
                    content == null ? new byte[0] : tlv(AkUafNative.TRANSACTION_CONTENT, content),
                    tlv(AkUafNative.KEYHANDLE_ACCESS_TOKEN, accessToken(caller, appId)),
                    tlv(AkUafNative.KEYHANDLE, decode(registration.getString("keyID"))));
            // registered is true because a matching registration was found above.
            return run(caller, command, appId, registration.getString("keyID"), finalChallengeHash, transText, true)
                    .get(AkUafNative.ASSERTION).get(0);
        }

        @Override
        public void deregister(Context caller, String appId, String keyId) throws JSONException {
            // Passes a null username, so every registration of appId with keyId goes, or every one
            // of the app when keyId is empty.
            deregister(caller, appId, keyId, null);
        }

        /** Removes appId's registrations with keyId (any when empty) and username (any when null). */
        private void deregister(Context caller, String appId, String keyId, String username) throws JSONException {
            JSONArray registrations = registrations();
            JSONArray kept = new JSONArray();
            for (int i = 0; i < registrations.length(); i++) {
                JSONObject registration = registrations.getJSONObject(i);
                // Matching entries get a Deregister command and are left out of kept; all others
                // are copied over unchanged.
                if (registration.getString("appID").equals(appId)
                        && (keyId.isEmpty() || keyId.equals(registration.getString("keyID")))
                        && (username == null || username.equals(registration.getString("username")))) {
                    try {
                        // metadata(null) carries no matcher parameters. The kernel's response is
                        // not inspected, and a failed token only logs, so the entry leaves the
                        // database either way.
                        kernel.processRequest(tlv(AkUafNative.DEREGISTER_CMD,
                                tlv(0x280D, new byte[] {0}),
                                tlv(AkUafNative.APPID, appId.getBytes(StandardCharsets.UTF_8)),
                                tlv(AkUafNative.KEYHANDLE_ACCESS_TOKEN, accessToken(caller, appId)),
                                tlv(AkUafNative.KEYHANDLE, decode(registration.getString("keyID")))), metadata(null));
                    } catch (GeneralSecurityException e) {
                        Logger.e(TAG, "Cannot make the access token", e);
                    }
                } else {
                    kept.put(registration);
                }
            }
            // Saved even when nothing matched, rewriting the same list.
            save(kept);
        }

        /** Hands command to the kernel and gives the response's fields; a failure ends the operation. */
        private Map<Integer, List<byte[]>> run(Context caller, byte[] command, String appId, String keyId,
                                               byte[] finalChallengeHash, String transText, boolean registered) {
            // caller is passed as an Activity only when it is one, else null. The AntiHammering is
            // new for each call but reads the stored count for this aaid, so failures add up
            // across calls.
            UVTMatcherInParams in = new UVTMatcherInParams(aaid, finalChallengeHash, transText, null,
                    caller instanceof Activity ? (Activity) caller : null, new AntiHammering(context, aaid),
                    caller.getPackageName(), appId, keyId,
                    descriptor.getTransactionUIType() == IAuthenticatorDescriptor.TransactionUI.Custom, registered);
            Map<AKDataKeys, Object> metadata = metadata(in);
            // Added beside the AAID and descriptor that metadata() puts in.
            metadata.put(AKDataKeys.APPID, appId);
            byte[] response = kernel.processRequest(command, metadata);
            int status = AkUafNative.statusOf(response);
            // This status clears every stored registration of this authenticator, for all apps,
            // before the error below is thrown.
            if (status == AkUafNative.KEY_DISAPPEARED) {
                save(new JSONArray());
            }
            if (status != AkUafNative.OK) {
                // The status maps through resultOf; for example USER_LOCKOUT gives USER_LOCKOUT,
                // and any unlisted status gives NO_MATCH.
                throw new AppSDKException(resultOf(status));
            }
            // Fields are parsed from offset 4 to the end, skipping the response's first four
            // bytes.
            return AkUafNative.parse(response, 4, response.length);
        }

        private Map<AKDataKeys, Object> metadata(UVTMatcherInParams in) {
            // in is added only when given, so deregister's commands go without matcher parameters.
            Map<AKDataKeys, Object> metadata = new EnumMap<>(AKDataKeys.class);
            metadata.put(AKDataKeys.AAID, aaid);
            metadata.put(AKDataKeys.DESCRIPTOR, descriptor);
            if (in != null) {
                metadata.put(AKDataKeys.MATCHER_IN_PARAMS, in);
            }
            return metadata;
        }

        /** Shows the transaction for the user to confirm; anything but a confirmation ends the operation. */
        private void confirm(Context caller, JSONObject transaction) throws JSONException {
            Intent intent = new Intent(caller, TransactionActivity.class)
                    .putExtra(TransactionActivity.TRANSACTION, transaction.getString("content"))
                    .putExtra(TransactionActivity.TRANSACTION_TYPE, transaction.optString("contentType", "text/plain"));
            // Waits for the screen's outcome or the two-minute timeout, so the calling thread is
            // held meanwhile.
            Object outcome = ActivityStarter.startActivityForResult(caller, intent, null, TRANSACTION_TIMEOUT_MS);
            if (outcome != Outcome.SUCCESS) {
                // SYSTEM_CANCELED is kept apart; every other non-success outcome reports CANCELED.
                throw new AppSDKException(outcome == Outcome.SYSTEM_CANCELED ? ResultType.SYSTEM_CANCELED : ResultType.CANCELED);
            }
        }

        /** appId's newest registration whose keyID is in keyIds (any when empty), or null. */
        private JSONObject newest(String appId, List<String> keyIds) throws JSONException {
            // Only a strictly larger created replaces the current pick, so on a tie the first in
            // file order wins; for example created 100, 300, 300 picks the first 300 entry.
            JSONArray registrations = registrations();
            JSONObject newest = null;
            for (int i = 0; i < registrations.length(); i++) {
                JSONObject registration = registrations.getJSONObject(i);
                if (registration.getString("appID").equals(appId)
                        && (keyIds.isEmpty() || keyIds.contains(registration.getString("keyID")))
                        && (newest == null || registration.getLong("created") > newest.getLong("created"))) {
                    newest = registration;
                }
            }
            return newest;
        }

        private File database() {
            // A file named by the AAID in the app's private files directory, so each authenticator
            // has its own database.
            return context.getFileStreamPath(aaid);
        }

        private JSONArray registrations() {
            try {
                return new JSONObject(new String(Files.readAllBytes(database().toPath()), StandardCharsets.UTF_8))
                        .getJSONArray("registrations");
            } catch (IOException | JSONException e) {
                // A missing, unreadable or malformed file reads as no registrations, so the first
                // register starts from an empty list.
                return new JSONArray();
            }
        }

        private void save(JSONArray registrations) {
            try {
                // Overwrites the whole file with an object holding the registrations array. Unlike
                // reads, a write failure is not silent; it becomes an IllegalStateException.
                Files.write(database().toPath(), new JSONObject().put("registrations", registrations).toString()
                        .getBytes(StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("Cannot write the authenticator database", e);
            }
        }
    }

    /** The key handle access token: binds a key to the app ID and the calling app. */
    static byte[] accessToken(Context caller, String appId) throws GeneralSecurityException {
        // SHA-256 of appId, a "|" and the caller's package name in UTF-8, so the same app ID from
        // another package gives a different token; for example appId "app" from package "pkg"
        // hashes "app|pkg".
        return MessageDigest.getInstance("SHA-256").digest((appId + "|" + caller.getPackageName()).getBytes(StandardCharsets.UTF_8));
    }

    static ResultType resultOf(int status) {
        // Every status not listed here, OK included, maps to NO_MATCH.
        switch (status) {
            case AkUafNative.USER_CANCELLED:
                return ResultType.CANCELED;
            case AkUafNative.USER_LOCKOUT:
                return ResultType.USER_LOCKOUT;
            case AkUafNative.USER_NOT_ENROLLED:
                return ResultType.USER_NOT_ENROLLED;
            case AkUafNative.KEY_DISAPPEARED:
                return ResultType.KEY_DISAPPEARED_PERMANENTLY;
            default:
                return ResultType.NO_MATCH;
        }
    }

    /** The kernel's count of failed verifications of one authenticator, kept in the app's preferences. */
    static final class AntiHammering implements IMatcher.IAntiHammeringCallback {
        private final SharedPreferences store;
        private final String aaid;

        AntiHammering(Context context, String aaid) {
            // All authenticators share one private preferences file, each counting under its own
            // AAID.
            this.store = context.getSharedPreferences("asm_antihammering", Context.MODE_PRIVATE);
            this.aaid = aaid;
        }

        @Override
        public int getFailedCount() {
            return store.getInt(aaid, 0);
        }

        @Override
        public boolean incrementFailedCount() {
            // Read, add one, then commit, so the new count is on disk before returning. It returns
            // true once the count reaches MAX_FAILED: from 4 the fifth failure gives 5 and true,
            // and later failures stay true.
            int failed = getFailedCount() + 1;
            store.edit().putInt(aaid, failed).commit();
            return failed >= MAX_FAILED;
        }

        @Override
        public void resetFailedCount() {
            // Committed at once, so the next getFailedCount reads 0.
            store.edit().putInt(aaid, 0).commit();
        }
    }

    private static String encode(byte[] data) {
        // Unpadded, URL-safe, single-line base64, the form stored as keyID; decode reads it back
        // with URL_SAFE.
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    private static byte[] decode(String text) {
        return Base64.decode(text, Base64.URL_SAFE);
    }
}
