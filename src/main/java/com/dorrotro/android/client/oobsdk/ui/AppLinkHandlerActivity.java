/*
 * Entry activity for out-of-band requests. It is reached either with a pushed message in the
 * process_message extra or with a link whose link_data query parameter holds URL-safe, unpadded
 * Base64 JSON. It shows a progress dialog and hands the OOB data to OobReceiver with itself as the
 * completion listener. On onComplete or any parsing error it dismisses the dialog and closes the
 * whole task with finishAffinity.
 */
package com.dorrotro.android.client.oobsdk.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;
import com.dorrotro.android.resources.R;
import com.dorrotro.android.client.appsdk.AppSDK2;
import com.dorrotro.android.client.appsdk.ResultType;
import com.dorrotro.android.client.oobsdk.OobReceiver;
import com.dorrotro.android.client.oobsdk.service.StartListener;
import com.dorrotro.android.client.utils.Charsets;
import com.dorrotro.android.client.utils.Logger;

import java.lang.reflect.Type;
import java.util.HashMap;

public class AppLinkHandlerActivity extends Activity implements OobReceiver.ICompletionListener {
    private static final String tag = "AppLinkHandlerActivity";

    /**
     * JSON shape of the decoded link_data; this activity reads only oobData.
     */
    private static class LinkData {
        @Expose
        public String oobData;
        @Expose
        public String callback_url;
    }

    private ProgressDialog progressDialog;
    private LinkData linkData = null;


    /**
     * Can be called more than once: the field is nulled after dismissing, so a second call does
     * nothing.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onComplete(ResultType resultType, String aUrl, AppSDK2.Operation ops) {
        Logger.i(tag, "OOBSDK result: " + resultType);
        dismissProgressDialog();
        finishAffinity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.i(tag, "AppLinkHandlerActivity opened");
        showProgressDialog(this);

        try {
            // A push message reaches here from the start listener as the OOB data itself.
            String pushed = getIntent().getStringExtra(StartListener.process_message);
            // Pushed messages go straight to OobReceiver, without extras and without the remote
            // marker added for links.
            if (pushed != null) {
                OobReceiver.instance().processMessage(this, pushed, this);
                return;
            }
            // If the intent carries no URI, getData() returns null and the resulting
            // NullPointerException lands in the catch below.
            String base64linkData = getIntent().getData().getQueryParameter("link_data");
            if (base64linkData == null) {
                throw new IllegalArgumentException("link_data parameter is not found");
            }
            String linkDataJson = new String(Base64.decode(base64linkData, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE), Charsets.utf8Charset);
            Logger.i(tag, "Link data: " + linkDataJson);
            // An empty JSON string makes Gson return null, so the next line throws and the request
            // ends through the catch.
            linkData = new Gson().fromJson(linkDataJson, LinkData.class);
            if (linkData.oobData == null || linkData.oobData.isEmpty()) {
                throw new IllegalArgumentException("oobData is null or empty");
            }

            HashMap<String, String> extras = null;
            // Optional caller extras arrive as a JSON object of string pairs, which is parsed into
            // a map.
            if (getIntent().hasExtra("extras")) {
                Gson gson = new Gson();
                Type type = new TypeToken<HashMap<String, String>>() {
                }.getType();
                extras = gson.fromJson(getIntent().getStringExtra("extras"), type);
            }

            if (extras == null) {
                extras = new HashMap<>();
            }

            // Every link-driven request carries a remote key with an empty value, overwriting any
            // remote entry the caller supplied.
            extras.put("remote", "");
            OobReceiver.instance().processMessage(this, linkData.oobData, this, extras);
        } catch (Exception e) {
            Logger.e(tag, "Link data parsing error or incorrect JSON", e);
            dismissProgressDialog();
            finishAffinity();
            return;
        }
    }

    public void showProgressDialog(Activity activity) {
        progressDialog = ProgressDialog.show(activity, "", getString(R.string.please_wait), true);
    }
}
