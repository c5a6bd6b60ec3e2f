/*
 * Java handle on a native multi-mode enroller, layered over MultiRecognizer; start and stop are
 * overridden to use its own native entry points. setCurrUser names the user being enrolled,
 * loadMedia passes a media byte array in, and isEnrollmentDone reports completion. getEnrollment
 * and getMedia return their results as byte arrays.
 */
package com.veldenia.smma;

public class MultiEnroller extends MultiRecognizer {
  public transient long swigCPtr8;

  public MultiEnroller(long cPtr, boolean cMemoryOwn) {
    super(smmaJNI.MultiEnroller_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr8 = cPtr;
  }

  @Override
  public synchronized void release() {
    if(swigCPtr8 != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        smmaJNI.delete_MultiEnroller(swigCPtr8);
      }
      swigCPtr8 = 0;
    }
    super.release();
  }

    @Override
  public void finalize() {
    release();
  }

  @Override
  public void start() {
    smmaJNI.MultiEnroller_start(swigCPtr8, this);
  }

  @Override
  public void stop() {
    smmaJNI.MultiEnroller_stop(swigCPtr8, this);
  }

  public byte[] getEnrollment() {
    return smmaJNI.MultiEnroller_getEnrollment(swigCPtr8, this);
  }

  public byte[] getMedia() {
    return smmaJNI.MultiEnroller_getMedia(swigCPtr8, this);
  }

  public boolean isEnrollmentDone() {
    return smmaJNI.MultiEnroller_isEnrollmentDone(swigCPtr8, this);
  }

  public  void loadMedia(byte[] media) {
    smmaJNI.MultiEnroller_loadMedia__SWIG_1(swigCPtr8, this, media);
  }

  public void setCurrUser(String userString) {
    smmaJNI.MultiEnroller_setCurrUser(swigCPtr8, this, userString);
  }

  /**
   * Creates a new native enroller that this handle owns.
   */
  public MultiEnroller() {
    this(smmaJNI.new_MultiEnroller(), true);
  }

}
