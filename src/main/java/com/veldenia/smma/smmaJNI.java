/*
 * Static native entry points into the smma library. A few are global helpers: temp directory,
 * version, asset manager and int-to-string conversions for modes, security levels and combination
 * methods. The rest work on native objects through long handles: new_ creates an object and
 * returns its handle, instance calls take the handle plus its Java wrapper, SWIGUpcast maps a
 * derived handle to its base type's handle, and delete_ frees the object.
 */
package com.veldenia.smma;

import android.content.res.AssetManager;

public class smmaJNI {
  public final static native void overrideTempDir(String jarg1);
  public final static native String getSmmaVersion();
  /**
   * Stores the AssetManager for native use, so native code can read files packaged as assets.
   */
  public final static native void saveAssetManager(AssetManager jarg1);
  /**
   * Each ToString/FromString pair converts between a native int code and its name, for modes here
   * and for security levels and combination methods below.
   */
  public final static native String modeToString(int jarg1);
  public final static native int modeFromString(String jarg1);
  public final static native String securityLevelToString(int jarg1);
  public final static native int securityLevelFromString(String jarg1);
  public final static native String combinationMethodToString(int jarg1);
  public final static native int combinationMethodFromString(String jarg1);
  /**
   * The __SWIG_0 and __SWIG_1 suffixes tell overloads apart: _0 takes no arguments, _1 takes five
   * values.
   */
  public final static native long new_ImageDescriptor__SWIG_0();
  public final static native long new_ImageDescriptor__SWIG_1(int jarg1, int jarg2, int jarg3, boolean jarg4, int jarg5);
  /**
   * Passing the wrapper as jarg1_ beside its handle keeps the wrapper reachable for the call, so
   * its native object cannot be freed mid-call.
   */
  public final static native int ImageDescriptor_getCols(long jarg1, ImageDescriptor jarg1_);
  public final static native int ImageDescriptor_getRows(long jarg1, ImageDescriptor jarg1_);
  /**
   * Every delete_ frees the native object behind a handle; after it the handle is dangling, so
   * each must be called once and the handle not used again.
   */
  public final static native void delete_ImageDescriptor(long jarg1);
  public final static native long new_AudioDescriptor__SWIG_0();
  public final static native long new_AudioDescriptor__SWIG_1(int jarg1, long jarg2, int jarg3);
  /**
   * Returns the handle of the same object viewed as its base type, so base-class natives can
   * accept it.
   */
  public final static native long AudioDescriptor_SWIGUpcast(long jarg1);
  public final static native void delete_AudioDescriptor(long jarg1);
  public final static native long new_DataDescriptor__SWIG_0();
  public final static native void delete_DataDescriptor(long jarg1);
  /**
   * Copies the container's data out as a Java byte array.
   */
  public final static native byte[] DataContainer_getData(long jarg1, DataContainer jarg1_);
  public final static native void delete_DataContainer(long jarg1);
  public final static native long ImageDescriptor_SWIGUpcast(long jarg1);
  /**
   * Returns a raw handle to the descriptor held by the image container.
   */
  public final static native long ImageContainer_getImageDescriptor(long jarg1, ImageContainer jarg1_);
  /**
   * Works on a handle to a smart pointer rather than a raw pointer, so the result is also a
   * smart-pointer handle of the base type.
   */
  public final static native long ImageContainer_SWIGSmartPtrUpcast(long jarg1);
  public final static native void delete_ImageContainer(long jarg1);
  public final static native long ImageUtils_makeCenterGradientImage__SWIG_1(long jarg1, long jarg2, int jarg3, int jarg4);
  public final static native void delete_RecognizerState(long jarg1);
  /**
   * Face state getters return int codes whose meanings are defined by native enums.
   */
  public final static native int FaceRecognizerState_getFaceStatus(long jarg1, FaceRecognizerState jarg1_);
  /**
   * These setters toggle the eyes-open and liveness checks on the face state and set the eyes-open
   * security level as an int code.
   */
  public final static native void FaceRecognizerState_setEyesOpenSecurityLevel(long jarg1, FaceRecognizerState jarg1_, int jarg2);
  public final static native void FaceRecognizerState_setUseEyesOpen(long jarg1, FaceRecognizerState jarg1_, boolean jarg2);
  public final static native void FaceRecognizerState_setUseLiveness(long jarg1, FaceRecognizerState jarg1_, boolean jarg2);
  public final static native void FaceRecognizerState_setUseLivenessChallenge(long jarg1, FaceRecognizerState jarg1_, boolean jarg2);
  public final static native boolean FaceRecognizerState_getUseLiveness(long jarg1, FaceRecognizerState jarg1_);
  public final static native boolean FaceRecognizerState_getUseLivenessChallenge(long jarg1, FaceRecognizerState jarg1_);
  public final static native void FaceLivenessChallengeState_setNumberChallengeTargets(long jarg1, FaceLivenessChallengeState jarg1_, long jarg2);
  public final static native int FaceLivenessChallengeState_getChallengeStatus(long jarg1, FaceLivenessChallengeState jarg1_);
  public final static native int FaceLivenessChallengeState_getChallengeTarget(long jarg1, FaceLivenessChallengeState jarg1_);
  public final static native int FaceLivenessChallengeState_getChallengeFeedback(long jarg1, FaceLivenessChallengeState jarg1_);
  public final static native int FaceLivenessChallengeState_getChallengeFailureStatus(long jarg1, FaceLivenessChallengeState jarg1_);
  /**
   * The String variants return the challenge status, target, feedback and failure as text rather
   * than int codes.
   */
  public final static native String FaceLivenessChallengeState_getChallengeStatusString__SWIG_0(long jarg1, FaceLivenessChallengeState jarg1_);
  public final static native String FaceLivenessChallengeState_getChallengeTargetString__SWIG_0(long jarg1, FaceLivenessChallengeState jarg1_);
  public final static native String FaceLivenessChallengeState_getChallengeFeedbackString__SWIG_0(long jarg1, FaceLivenessChallengeState jarg1_);
  public final static native String FaceLivenessChallengeState_getChallengeFailureStatusString__SWIG_0(long jarg1, FaceLivenessChallengeState jarg1_);
  public final static native int FaceRecognizerState_getSessionLivenessResult(long jarg1, FaceRecognizerState jarg1_);
  /**
   * Returns a handle that a FaceLivenessChallengeState wrapper can use with the challenge getters
   * above.
   */
  public final static native long FaceRecognizerState_getFaceLivenessChallengeState(long jarg1, FaceRecognizerState jarg1_);
  public final static native int FaceRecognizerState_getLightStatus(long jarg1, FaceRecognizerState jarg1_);
  public final static native long FaceRecognizerState_SWIGUpcast(long jarg1);
  public final static native void delete_FaceRecognizerState(long jarg1);
  public final static native void delete_FaceLivenessChallengeState(long jarg1);
  public final static native float VoiceRecognizerState_getEnergy(long jarg1, VoiceRecognizerState jarg1_);
  public final static native int VoiceRecognizerState_getNoiseStatus(long jarg1, VoiceRecognizerState jarg1_);
  public final static native boolean VoiceRecognizerState_isDone(long jarg1, VoiceRecognizerState jarg1_);
  public final static native long VoiceRecognizerState_getNumEndpoints(long jarg1, VoiceRecognizerState jarg1_);
  public final static native long VoiceRecognizerState_getNumGoodEndpoints(long jarg1, VoiceRecognizerState jarg1_);
  public final static native void VoiceRecognizerState_setQualityCheckLevel(long jarg1, VoiceRecognizerState jarg1_, int jarg2);
  public final static native long VoiceRecognizerState_SWIGUpcast(long jarg1);
  public final static native void delete_VoiceRecognizerState(long jarg1);
  public final static native String AuthenticationResult_getUser(long jarg1, AuthenticationResult jarg1_);
  public final static native String AuthenticationResult_toString(long jarg1, AuthenticationResult jarg1_);
  public final static native void delete_AuthenticationResult(long jarg1);
  /**
   * Creates a native authenticator and returns its handle, which the upcast below turns into a
   * base handle for the shared recognizer calls.
   */
  public final static native long new_MultiAuthenticator();
  public final static native long MultiAuthenticator_SWIGUpcast(long jarg1);
  /**
   * Returns a handle to the result, read through AuthenticationResult's user and toString calls.
   */
  public final static native long MultiAuthenticator_getAuthenticationResult(long jarg1, MultiAuthenticator jarg1_);
  public final static native void MultiAuthenticator_stop(long jarg1, MultiAuthenticator jarg1_);
  /**
   * Takes a string array and a byte array; MultiRecognizer_load__SWIG_1 has the same shape.
   */
  public final static native void MultiAuthenticator_load__SWIG_1(long jarg1, MultiAuthenticator jarg1_, String[] jarg2, byte[] jarg3);
  public final static native void MultiAuthenticator_setCombinationMethod(long jarg1, MultiAuthenticator jarg1_, int jarg2);
  public final static native void MultiAuthenticator_setSecurityLevel__SWIG_0(long jarg1, MultiAuthenticator jarg1_, int jarg2);
  public final static native void delete_MultiAuthenticator(long jarg1);
  public final static native void delete_Recognizer(long jarg1);
  /**
   * Reports whether the recognizer uses a given mode, an int code like those converted by
   * modeToString.
   */
  public final static native boolean MultiRecognizer_usesMode(long jarg1, MultiRecognizer jarg1_, int jarg2);
  /**
   * Binds a data descriptor handle to a mode code; the wrapper passed as jarg3_ keeps that
   * descriptor reachable during the call.
   */
  public final static native void MultiRecognizer_setModeDescriptor(long jarg1, MultiRecognizer jarg1_, int jarg2, long jarg3, DataDescriptor jarg3_);
  /**
   * Returns the user names known to the recognizer as a Java string array.
   */
  public final static native String[] MultiRecognizer_getUsers(long jarg1, MultiRecognizer jarg1_);
  public final static native void MultiRecognizer_setLogPath(long jarg1, MultiRecognizer jarg1_, String jarg2);
  public final static native void MultiRecognizer_setAuthStatePath(long jarg1, MultiRecognizer jarg1_, String jarg2);
  public final static native String MultiRecognizer_getSessionLogPath(long jarg1, MultiRecognizer jarg1_);
  public final static native void MultiRecognizer_addMetadata(long jarg1, MultiRecognizer jarg1_, String jarg2, String jarg3);
  public final static native void MultiRecognizer_setUseHardwareAcceleration(long jarg1, MultiRecognizer jarg1_, boolean jarg2);
  /**
   * start, stop and isStarted control and report the native session state.
   */
  public final static native void MultiRecognizer_start(long jarg1, MultiRecognizer jarg1_);
  public final static native void MultiRecognizer_stop(long jarg1, MultiRecognizer jarg1_);
  public final static native boolean MultiRecognizer_isStarted(long jarg1, MultiRecognizer jarg1_);
  public final static native long MultiRecognizer_getFaceRecognizerState(long jarg1, MultiRecognizer jarg1_);
  public final static native long MultiRecognizer_getVoiceRecognizerState(long jarg1, MultiRecognizer jarg1_);
  /**
   * Feeds one byte buffer to the recognizer, tagged with a mode int and a long value.
   */
  public final static native void MultiRecognizer_processData(long jarg1, MultiRecognizer jarg1_, int jarg2, long jarg3, byte[] jarg4);
  public final static native long MultiRecognizer_SWIGUpcast(long jarg1);
  public final static native void MultiRecognizer_load__SWIG_1(long jarg1, MultiRecognizer jarg1_, String[] jarg2, byte[] jarg3);
  public final static native void delete_MultiRecognizer(long jarg1);
  /**
   * Enroller calls cover the current user, its own start and stop, a done flag and the enrollment
   * and media bytes.
   */
  public final static native long new_MultiEnroller();
  public final static native void MultiEnroller_setCurrUser(long jarg1, MultiEnroller jarg1_, String jarg2);
  public final static native boolean MultiEnroller_isEnrollmentDone(long jarg1, MultiEnroller jarg1_);
  public final static native void MultiEnroller_start(long jarg1, MultiEnroller jarg1_);
  public final static native void MultiEnroller_stop(long jarg1, MultiEnroller jarg1_);
  public final static native byte[] MultiEnroller_getEnrollment(long jarg1, MultiEnroller jarg1_);
  public final static native byte[] MultiEnroller_getMedia(long jarg1, MultiEnroller jarg1_);
  public final static native long MultiEnroller_SWIGUpcast(long jarg1);
  /**
   * Takes a byte array, the same type getMedia returns.
   */
  public final static native void MultiEnroller_loadMedia__SWIG_1(long jarg1, MultiEnroller jarg1_, byte[] jarg2);
  public final static native void delete_MultiEnroller(long jarg1);
}
