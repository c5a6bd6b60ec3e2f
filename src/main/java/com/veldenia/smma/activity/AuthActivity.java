/*
 * Authentication screen that reuses the shared recognition activity behaviour, typed to
 * MultiAuthenticator and AuthParams, and only chooses the authentication layout that hosts the
 * recognizer fragment.
 */
package com.veldenia.smma.activity;

import com.veldenia.smma.MultiAuthenticator;
import com.veldenia.smma.param.AuthParams;

import app.resources.LayoutResources;
import app.session.RecognitionSession;

public class AuthActivity extends RecognizerActivity<MultiAuthenticator, AuthParams>
        implements RecognitionSession.SessionCallback<MultiAuthenticator, AuthParams> {
        @Override
        public int getLayoutId() {
                return LayoutResources.activity_auth;
        }
}
