/*
 * Java handle on a native face liveness challenge state. FaceRecognizerState hands these out with
 * ownership set to false, so release then only zeroes the pointer and leaves the native object to
 * its owner. Each getter passes the pointer to smmaJNI and returns either a numeric code or its
 * text form for the challenge status, feedback, failure status and target.
 * setNumberChallengeTargets writes a count back to the native state.
 */
package com.veldenia.smma;

public class FaceLivenessChallengeState {
  public transient boolean swigCMemOwn;
  public transient long swigCPtr;

  public FaceLivenessChallengeState(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public synchronized void release() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        smmaJNI.delete_FaceLivenessChallengeState(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Returns a numeric code; getChallengeFailureStatusString gives the matching text from native
   * code.
   */
  public int getChallengeFailureStatus() {
    return smmaJNI.FaceLivenessChallengeState_getChallengeFailureStatus(swigCPtr, this);
  }

  public String getChallengeFailureStatusString() {
    return smmaJNI.FaceLivenessChallengeState_getChallengeFailureStatusString__SWIG_0(swigCPtr, this);
  }

  public int getChallengeFeedback() {
    return smmaJNI.FaceLivenessChallengeState_getChallengeFeedback(swigCPtr, this);
  }

  public String getChallengeFeedbackString() {
    return smmaJNI.FaceLivenessChallengeState_getChallengeFeedbackString__SWIG_0(swigCPtr, this);
  }

  public int getChallengeStatus() {
    return smmaJNI.FaceLivenessChallengeState_getChallengeStatus(swigCPtr, this);
  }

  @Override
  public void finalize() {
    release();
  }

  public String getChallengeStatusString() {
    return smmaJNI.FaceLivenessChallengeState_getChallengeStatusString__SWIG_0(swigCPtr, this);
  }

  public int getChallengeTarget() {
    return smmaJNI.FaceLivenessChallengeState_getChallengeTarget(swigCPtr, this);
  }

  public String getChallengeTargetString() {
    return smmaJNI.FaceLivenessChallengeState_getChallengeTargetString__SWIG_0(swigCPtr, this);
  }

  public void setNumberChallengeTargets(long value) {
    smmaJNI.FaceLivenessChallengeState_setNumberChallengeTargets(swigCPtr, this, value);
  }

}
