/*
 * Wraps a native authentication result given by pointer and ownership flag. getUser and toString
 * pass the pointer to smmaJNI, and release or finalize deletes the native object once, and only
 * when this handle owns it.
 */
package com.veldenia.smma;

public class AuthenticationResult {
  public transient boolean swigCMemOwn;
  public transient long swigCPtr;

  public AuthenticationResult(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  // Frees the native object if this wrapper owns it.
  public synchronized void release() {
	if(swigCPtr != 0) {
		if(swigCMemOwn) {
			swigCMemOwn = false;
			smmaJNI.delete_AuthenticationResult(swigCPtr);
		}
		// With the pointer zeroed, later release calls do nothing.
		swigCPtr = 0;
	}
  }

  public String getUser() {
    return smmaJNI.AuthenticationResult_getUser(swigCPtr, this);
  }

  @Override
  public void finalize() {
	release();
  }

  @Override
  public String toString() {
    return smmaJNI.AuthenticationResult_toString(swigCPtr, this);
  }

}
