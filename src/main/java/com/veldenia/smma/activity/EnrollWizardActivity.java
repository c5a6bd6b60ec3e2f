/*
 * Enrollment screen variant whose only change is the wizard-style layout.
 */
package com.veldenia.smma.activity;

import app.resources.LayoutResources;

public class EnrollWizardActivity extends EnrollActivity {

	@Override
	public int getLayoutId() {
		return LayoutResources.activity_enroll_wizard;
	}

}
