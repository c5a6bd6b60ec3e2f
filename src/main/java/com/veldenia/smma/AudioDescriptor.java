/*
 * Java handle on a native audio descriptor that also holds the base DataDescriptor handle, built
 * by upcasting the same pointer. release frees the audio object through swigCPtr2 and then runs
 * the base release.
 */
package com.veldenia.smma;

public class AudioDescriptor extends DataDescriptor {
  public transient long swigCPtr2;

  public AudioDescriptor(long cPtr, boolean cMemoryOwn) {
    super(smmaJNI.AudioDescriptor_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr2 = cPtr;
  }

  @Override
  public synchronized void release() {
    if(swigCPtr2 != 0) {
      if(swigCMemOwn) {
        // Clearing the shared flag first means super.release sees it as false and does not delete
        // the object a second time.
        swigCMemOwn = false;
        smmaJNI.delete_AudioDescriptor(swigCPtr2);
      }
      swigCPtr2 = 0;
    }
    super.release();
  }

    @Override
  public void finalize() {
    release();
  }

  public AudioDescriptor() {
    this(smmaJNI.new_AudioDescriptor__SWIG_0(), true);
  }

  public AudioDescriptor(int numChannels, long sampleRate, int encoding) {
    this(smmaJNI.new_AudioDescriptor__SWIG_1(numChannels, sampleRate, encoding), true);
  }

}
