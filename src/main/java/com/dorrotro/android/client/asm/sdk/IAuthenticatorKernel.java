/*
 * Declares the contract for an authenticator kernel. It turns a raw request byte array plus
 * metadata keyed by AKDataKeys into response bytes, and it reports its attachment hints, its
 * digest method, whether responses need post-processing and whether deregistration needs a key
 * handle.
 */
package com.dorrotro.android.client.asm.sdk;

import java.util.EnumSet;
import java.util.Map;

public interface IAuthenticatorKernel {
    public static enum AKDataKeys {
        AAID,
        APPID,
        MATCHER_IN_PARAMS,
        DESCRIPTOR,
        KSATTESTATIONCHALLENGE,
        KSATTESTATIONX509,
    }


	/**
	 * Each hint holds one distinct power-of-two bit, so any set of hints maps to a single bitmask
	 * without collisions.
	 */
	public static enum AttachmentHint {

		ATTACHMENT_HINT_INTERNAL(new Values(1)),
		ATTACHMENT_HINT_EXTERNAL(new Values(2)),
		ATTACHMENT_HINT_WIRED(new Values(4)),
		ATTACHMENT_HINT_WIRELESS(new Values(8)),
		ATTACHMENT_HINT_NFC(new Values(16)),
		ATTACHMENT_HINT_BLUETOOTH(new Values(32)),
		ATTACHMENT_HINT_NETWORK(new Values(64)),
		ATTACHMENT_HINT_READY(new Values(128)),
		;

		private final Values mValues;

		private AttachmentHint(Values val) {
			mValues = val;
		}

		/** Gets the FIDO UAF value of an attachment hint. */
		public final long getUafValue() {
			return mValues.bits;
		}

		/**
		 * ORs the bits of every hint in the set; for example, INTERNAL and NFC give 1 | 16 = 17,
		 * and an empty set gives 0.
		 */
		public static long getUafValue(
				EnumSet<IAuthenticatorKernel.AttachmentHint> mask) {
			long val = 0;
			for (IAuthenticatorKernel.AttachmentHint x : mask) {
				val |= x.getUafValue();
			}
			return val;
		}

		private static class Values {
			private long bits;

			Values(long bits) {
				this.bits = bits;
			}
		}
	}

	public abstract EnumSet<AttachmentHint> getAttachmentHint();
	public abstract IAKDigestMethod getDigestMethod();

	public abstract byte[] processRequest(byte[] request, Map<IAuthenticatorKernel.AKDataKeys, Object> metadata);

	/**
	 *
	 * @return true - call postProcess on responses. Else false.
	 */
	public abstract boolean postProcess();

	public abstract boolean requiresKeyHandleForDereg();
}
