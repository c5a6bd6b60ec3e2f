/*
 * Java handle on a native multi-mode authenticator, layered over MultiRecognizer, from which it
 * inherits start, processData and the other shared calls. load and stop are overridden to call the
 * authenticator's own native entry points with swigCPtr7. setCombinationMethod and
 * setSecurityLevel configure it, and getAuthenticationResult fetches the outcome.
 */
package com.veldenia.smma;

public class MultiAuthenticator extends MultiRecognizer {
  public transient long swigCPtr7;

  public MultiAuthenticator(long cPtr, boolean cMemoryOwn) {
    super(smmaJNI.MultiAuthenticator_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr7 = cPtr;
  }

  @Override
  public synchronized void release() {
    if(swigCPtr7 != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        smmaJNI.delete_MultiAuthenticator(swigCPtr7);
      }
      swigCPtr7 = 0;
    }
    super.release();
  }

    @Override
  public void finalize() {
    release();
  }

  @Override
  public  void load(String users[], byte[] byte_array) {
    smmaJNI.MultiAuthenticator_load__SWIG_1(swigCPtr7, this, users, byte_array);
  }

  @Override
  public void stop() {
    smmaJNI.MultiAuthenticator_stop(swigCPtr7, this);
  }

  public AuthenticationResult getAuthenticationResult() {
    long cPtr = smmaJNI.MultiAuthenticator_getAuthenticationResult(swigCPtr7, this);
    // A zero native pointer becomes null. Otherwise the caller gets an owning
    // AuthenticationResult, which deletes the native result when it is released or finalized.
    return (cPtr == 0) ? null : new AuthenticationResult(cPtr, true);
  }

  public void setCombinationMethod(int combinationMethod) {
    smmaJNI.MultiAuthenticator_setCombinationMethod(swigCPtr7, this, combinationMethod);
  }

  public void setSecurityLevel(int modeSecurityLevel) {
    smmaJNI.MultiAuthenticator_setSecurityLevel__SWIG_0(swigCPtr7, this, modeSecurityLevel);
  }

  public MultiAuthenticator() {
    this(smmaJNI.new_MultiAuthenticator(), true);
  }

}
