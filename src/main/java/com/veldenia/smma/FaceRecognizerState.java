/*
 * Java handle on native face recognizer state, layered over RecognizerState. The constructor keeps
 * the derived pointer in swigCPtr3 and passes the upcast pointer to the base. Getters report face,
 * light and session liveness results. Setters turn liveness, the liveness challenge and the
 * eyes-open check on or off, and set the eyes-open security level. MultiRecognizer returns these
 * with ownership false, so release then clears both pointers without deleting anything.
 */
package com.veldenia.smma;

public class FaceRecognizerState extends RecognizerState {
  public transient long swigCPtr3;

  public FaceRecognizerState(long cPtr, boolean cMemoryOwn) {
    super(smmaJNI.FaceRecognizerState_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr3 = cPtr;
  }

  @Override
  public synchronized void release() {
    if(swigCPtr3 != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        smmaJNI.delete_FaceRecognizerState(swigCPtr3);
      }
      swigCPtr3 = 0;
    }
    super.release();
  }

  public FaceLivenessChallengeState getFaceLivenessChallengeState() {
    // The returned challenge state does not own its native object, which stays with this
    // recognizer state.
    return new FaceLivenessChallengeState(smmaJNI.FaceRecognizerState_getFaceLivenessChallengeState(swigCPtr3, this), false);
  }

  public int getFaceStatus() {
    return smmaJNI.FaceRecognizerState_getFaceStatus(swigCPtr3, this);
  }

  public int getLightStatus() {
    return smmaJNI.FaceRecognizerState_getLightStatus(swigCPtr3, this);
  }

  public int getSessionLivenessResult() {
    return smmaJNI.FaceRecognizerState_getSessionLivenessResult(swigCPtr3, this);
  }

  public boolean getUseLiveness() {
    return smmaJNI.FaceRecognizerState_getUseLiveness(swigCPtr3, this);
  }

  @Override
  public void finalize() {
    release();
  }

  public boolean getUseLivenessChallenge() {
    return smmaJNI.FaceRecognizerState_getUseLivenessChallenge(swigCPtr3, this);
  }

  public void setEyesOpenSecurityLevel(int level) {
    smmaJNI.FaceRecognizerState_setEyesOpenSecurityLevel(swigCPtr3, this, level);
  }

  public void setUseEyesOpen(boolean enable) {
    smmaJNI.FaceRecognizerState_setUseEyesOpen(swigCPtr3, this, enable);
  }

  public void setUseLiveness(boolean enable) {
    smmaJNI.FaceRecognizerState_setUseLiveness(swigCPtr3, this, enable);
  }

  public void setUseLivenessChallenge(boolean enable) {
    smmaJNI.FaceRecognizerState_setUseLivenessChallenge(swigCPtr3, this, enable);
  }

}
