/*
 * Java handle on the native multi-mode recognizer that MultiAuthenticator and MultiEnroller
 * extend, layered over Recognizer. It offers configuration (log and auth-state paths, per-mode
 * data descriptors, hardware acceleration, metadata), start and stop, processData for incoming
 * buffers, and face and voice state views. release deletes through swigCPtr6 when owned;
 * Recognizer.release then finds ownership already cleared and only zeroes its pointer.
 */
package com.veldenia.smma;

public class MultiRecognizer extends Recognizer {
  public transient long swigCPtr6;

  public MultiRecognizer(long cPtr, boolean cMemoryOwn) {
    super(smmaJNI.MultiRecognizer_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr6 = cPtr;
  }

  @Override
  public synchronized void release() {
    if(swigCPtr6 != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        smmaJNI.delete_MultiRecognizer(swigCPtr6);
      }
      swigCPtr6 = 0;
    }
    super.release();
  }

  public void addMetadata(String key, String value) {
    smmaJNI.MultiRecognizer_addMetadata(swigCPtr6, this, key, value);
  }

  public FaceRecognizerState getFaceRecognizerState() {
    // The state view is created without ownership, so releasing it leaves the recognizer's native
    // state in place.
    return new FaceRecognizerState(smmaJNI.MultiRecognizer_getFaceRecognizerState(swigCPtr6, this), false);
  }

  public String getSessionLogPath() {
    return smmaJNI.MultiRecognizer_getSessionLogPath(swigCPtr6, this);
  }

  public String[] getUsers() {
    return smmaJNI.MultiRecognizer_getUsers(swigCPtr6, this);
  }

  public VoiceRecognizerState getVoiceRecognizerState() {
    return new VoiceRecognizerState(smmaJNI.MultiRecognizer_getVoiceRecognizerState(swigCPtr6, this), false);
  }

    @Override
  public void finalize() {
    release();
  }

  public boolean isStarted() {
    return smmaJNI.MultiRecognizer_isStarted(swigCPtr6, this);
  }

  public  void load(String users[], byte[] byte_array) {
    smmaJNI.MultiRecognizer_load__SWIG_1(swigCPtr6, this, users, byte_array);
  }

  /**
   * numSamples and timeStamp go to native code unchanged along with buf; this wrapper does not
   * check them against the buffer length.
   */
  public  void processData(int numSamples, long timeStamp, byte[] buf) {
    smmaJNI.MultiRecognizer_processData(swigCPtr6, this, numSamples, timeStamp, buf);
  }

  public void setAuthStatePath(String path) {
    smmaJNI.MultiRecognizer_setAuthStatePath(swigCPtr6, this, path);
  }

  public void setLogPath(String pathString) {
    smmaJNI.MultiRecognizer_setLogPath(swigCPtr6, this, pathString);
  }

  public void setModeDescriptor(int mode, DataDescriptor descriptor) {
    // getCPtr turns a null descriptor into pointer 0; the descriptor object itself is passed along
    // as well.
    smmaJNI.MultiRecognizer_setModeDescriptor(swigCPtr6, this, mode, DataDescriptor.getCPtr(descriptor), descriptor);
  }

  public void setUseHardwareAcceleration(boolean useHardwareAcceleration) {
    smmaJNI.MultiRecognizer_setUseHardwareAcceleration(swigCPtr6, this, useHardwareAcceleration);
  }

  public void start() {
    smmaJNI.MultiRecognizer_start(swigCPtr6, this);
  }

  public void stop() {
    smmaJNI.MultiRecognizer_stop(swigCPtr6, this);
  }

  public boolean usesMode(int mode) {
    return smmaJNI.MultiRecognizer_usesMode(swigCPtr6, this, mode);
  }

}
