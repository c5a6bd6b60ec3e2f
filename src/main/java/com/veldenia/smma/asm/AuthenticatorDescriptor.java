/*
 * Describes one ASM authenticator entry to the client SDK. The constructor looks up the entry's
 * name and JSON metadata by protocol and variant index, runs a camera check for that protocol, and
 * only if it passes registers three AAID entries and keeps the RSA entry's
 * userVerificationDetails. Title and description are string resources found by the entry name, and
 * getUserVerification folds those details into an enum set.
 */
package com.veldenia.smma.asm;

import android.content.Context;

import com.dorrotro.android.client.asm.akselector.generic.GenericAKSelector;
import com.dorrotro.android.client.asm.api.AuthenticatorInfo.UserVerification;
import com.dorrotro.android.client.asm.sdk.IAKSelector;
import com.dorrotro.android.client.asm.sdk.IAuthenticatorDescriptor;
import com.dorrotro.android.client.asm.sdk.IMatcher;

import app.zaldarel.camera.CameraCheckFactory;
import app.zaldarel.camera.LauncherIconIds;

import java.util.EnumSet;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuthenticatorDescriptor extends IAuthenticatorDescriptor {
	public Context context = null;
	public JSONArray userVerificationDetails;
	public Class<? extends Matcher> matcherClass;

	public Logger logger = LoggerFactory.getLogger(getClass());

	public String resourceSuffix;

	public AuthenticatorDescriptor(Context context, Class<? extends Matcher> matcherClass, int protocolIndex, int variantIndex) {
		try {
			this.context = context;
			this.matcherClass = matcherClass;

			// The suffix is later joined into resource names, e.g. a name xyz makes getTitle look
			// up asm_name_xyz.
			resourceSuffix = TrulySecureASM.getInstance(context).getEntryName(protocolIndex, variantIndex);
			JSONObject metadata = TrulySecureASM.getInstance(context).getEntryMetadata(protocolIndex, variantIndex);

			Callable<Boolean> check = CameraCheckFactory.createCheck(protocolIndex);
			logger.info("checking {}", check.getClass());
			if (!check.call()) {
				logger.info("{} failed", check.getClass());
				// A false check leaves the descriptor with no AAID entries and no verification
				// details.
				return;
			}

			{
				String label = "NNL_KS_UAF";

				AAIDInfo aaidInfo = new AAIDInfo();
				aaidInfo.label = label;
				// getJSONObject and getString throw JSONException when the label or aaid key is
				// missing, which the catch below rethrows unchecked.
				aaidInfo.aaid = metadata.getJSONObject(label).getString("aaid");
				logger.debug("aaid= {} ({}, {})", aaidInfo.aaid, aaidInfo.label, this.context.getPackageName());
				mAAIDInfoList.put(aaidInfo.label, aaidInfo);
			}

			{
				String label = "NNL_KS_SFT_UAF";

				AAIDInfo aaidInfo = new AAIDInfo();
				aaidInfo.label = label;
				aaidInfo.aaid = metadata.getJSONObject(label).getString("aaid");
				logger.debug("aaid= {} ({}, {})", aaidInfo.aaid, aaidInfo.label, this.context.getPackageName());
				mAAIDInfoList.put(aaidInfo.label, aaidInfo);
			}

			{
				String label = "NNL_KS_RSA_UAF";
				AAIDInfo aaidInfo = new AAIDInfo();
				aaidInfo.label = label;
				aaidInfo.aaid = metadata.getJSONObject(label).getString("aaid");
				logger.debug("aaid= {} ({}, {})", aaidInfo.aaid, aaidInfo.label, this.context.getPackageName());
				mAAIDInfoList.put(aaidInfo.label, aaidInfo);

				JSONObject rsaObject = metadata.getJSONObject(label);
				userVerificationDetails = rsaObject.getJSONArray("userVerificationDetails");

			}
		} catch (Exception ex) {
			// Failures from the check call, the lookups or the JSON reads all surface as
			// RuntimeException.
			throw new RuntimeException(ex);
		}

	}

	@Override
	public Class<? extends IAKSelector> getAuthenticatorSelectorClass() {
		return GenericAKSelector.class;
	}

	@Override
	public int getDescription() {
		// getIdentifier returns 0 when no such string resource exists in the package.
		return context.getResources().getIdentifier(
				"asm_description_" + resourceSuffix, "string", context.getPackageName());
	}

	@Override
	public int getIcon() {
		return LauncherIconIds.ic_launcher;
	}

	@Override
	public Class<? extends IMatcher> getMatcherClass() {
		return matcherClass;
	}

	@Override
	public int getTitle() {
		return context.getResources().getIdentifier(
				"asm_name_" + resourceSuffix, "string", context.getPackageName());
	}

	@Override
	public EnumSet<UserVerification> getUserVerification() {
		try {
			EnumSet<UserVerification> userVerification = EnumSet.noneOf(UserVerification.class);

			// The outer array holds groups, each an array of objects with an integer
			// userVerification field.
			for (int group = 0; group < userVerificationDetails.length(); group++) {
				JSONArray and = userVerificationDetails.getJSONArray(group);
				for (int item = 0; item < and.length(); item++) {
					JSONObject jsonObject = and.getJSONObject(item);
					int value = jsonObject.getInt("userVerification");
					for (UserVerification uafValue : UserVerification.values()) {
						// A member is added when all its bits are set in the value: with value 6,
						// members worth 2 and 4 are added and one worth 8 is not.
						if ((uafValue.getUafValue() & value) == uafValue.getUafValue()) {
							// bit match
							userVerification.add(uafValue);
						}
					}
				}
			}

			return userVerification;
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}
}
