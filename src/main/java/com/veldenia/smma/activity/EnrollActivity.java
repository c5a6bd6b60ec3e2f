/*
 * Enrollment screen built on the shared recognition activity, typed to MultiEnroller and
 * EnrollParams; it supplies the enrollment layout and receives the enrollment-start notice without
 * acting on it.
 */
package com.veldenia.smma.activity;

import com.veldenia.smma.MultiEnroller;
import com.veldenia.smma.param.EnrollParams;

import app.resources.LayoutResources;
import app.session.EnrollObserver;
import app.session.EnrollSession;

public class EnrollActivity extends RecognizerActivity<MultiEnroller, EnrollParams>
        implements EnrollObserver {
        @Override
        public int getLayoutId() {
                return LayoutResources.activity_enroll;
        }

        @Override
        public void onEnrollBegin(EnrollSession enrollSession) {
        }
}
