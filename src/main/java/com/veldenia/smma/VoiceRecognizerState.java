/*
 * Java handle on native voice recognizer state, layered over RecognizerState, which
 * MultiRecognizer returns without ownership. Its getters read the energy, noise status, two
 * endpoint counts and a done flag, and setQualityCheckLevel sets the quality check level.
 */
package com.veldenia.smma;

public class VoiceRecognizerState extends RecognizerState {
  public transient long swigCPtr9;

  public VoiceRecognizerState(long cPtr, boolean cMemoryOwn) {
    super(smmaJNI.VoiceRecognizerState_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr9 = cPtr;
  }

  @Override
  public synchronized void release() {
    if(swigCPtr9 != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        smmaJNI.delete_VoiceRecognizerState(swigCPtr9);
      }
      swigCPtr9 = 0;
    }
    // This runs after the voice pointer is cleared. When this handle owned the object, the flag is
    // already false, so the base only zeroes its pointer and deletes nothing.
    super.release();
  }

  public float getEnergy() {
    return smmaJNI.VoiceRecognizerState_getEnergy(swigCPtr9, this);
  }

  public int getNoiseStatus() {
    return smmaJNI.VoiceRecognizerState_getNoiseStatus(swigCPtr9, this);
  }

  public long getNumEndpoints() {
    return smmaJNI.VoiceRecognizerState_getNumEndpoints(swigCPtr9, this);
  }

  public long getNumGoodEndpoints() {
    return smmaJNI.VoiceRecognizerState_getNumGoodEndpoints(swigCPtr9, this);
  }

  public boolean isDone() {
    return smmaJNI.VoiceRecognizerState_isDone(swigCPtr9, this);
  }

    @Override
  public void finalize() {
    release();
  }

  public void setQualityCheckLevel(int qualityCheckLevel) {
    smmaJNI.VoiceRecognizerState_setQualityCheckLevel(swigCPtr9, this, qualityCheckLevel);
  }

}
