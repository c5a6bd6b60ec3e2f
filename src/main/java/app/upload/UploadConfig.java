/*
 * Carries upload settings filled in through setters: credentials, bucket, region, named queues and
 * the status codes to retry. It builds the storage object from the bucket and region, and it
 * resolves a queue name to its configured path.
 */
package app.upload;

import android.content.Context;

import com.veldenia.datalogging.UploadQueue;

import g.b.m.g_2;
import g.b.m.s;
import g.b.t.e_2;

public class UploadConfig {
    public e_2 region = e_2.US_EAST_1;

	public String accessKey;
	public String secretKey;
	public String bucketName;
	public UploadQueue[] queues;

    public int[] retryStatusCodes = new int[0];

    public String getAccessKey() {
		return accessKey;
	}

	public g_2 createStorage(Context context) {
		return new s(context, bucketName, region);
	}

	public String getSecretKey() {
		return secretKey;
	}

	public int[] getRetryStatusCodes() {
		return retryStatusCodes;
	}

	/**
	 * Linear scan in which the first queue with an equal name wins and no match throws; queues
	 * must be set before this is called.
	 */
	public String findQueueUrl(String name) {
		for (UploadQueue queue: queues) {
			if (queue.name.equals(name)) {
				return queue.path;
			}
		}
		throw new IllegalArgumentException("no UploadQueue named " + name);
	}

	public void setAccessKey(String accessKey) {
		this.accessKey = accessKey;
	}

	public void setBucketName(String bucketName) {
		this.bucketName = bucketName;
	}

	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

	public void setRetryStatusCodes(int[] codes) {
		this.retryStatusCodes = codes;
	}

	public void setQueues(UploadQueue[] queues) {
		this.queues = queues;
	}
}
