/*
 * Persists app settings in the private preferences file "yc_pref": registration and authentication
 * timestamps, counters, flags and text values. Each getter reads one key with a fixed default.
 * Each setter, save and reset method puts one key through the single shared editor and commits
 * synchronously, returning whether the write succeeded. The lazily created shared instance is
 * built from the application context.
 */
package app.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import jp.pellazo.jp_bank.fidoapp.MyApplication;

public class AppPrefs {
	public static AppPrefs instance;
	public SharedPreferences prefs;
	@SuppressLint("CommitPrefEdits")
	public AppPrefs(Context ctx){
		prefs = ctx.getSharedPreferences("yc_pref", Context.MODE_PRIVATE);
		// One editor is created here and reused by every write method; each of them commits right
		// after its put.
		editor = prefs.edit();
	}
	public static AppPrefs getInstance(){
		// Built on first use from MyApplication.getInstance(), so the application object must
		// already exist by then.
		if(instance == null){
			instance = new AppPrefs(MyApplication.getInstance());
		}
		return instance;
	}
	public int getAuthCount(){
		return prefs.getInt("AuthCount", 0);
	}
	public int getErrorCountPin(){
		return prefs.getInt("ErrorCountPin", 0);
	}
	public long getLastAuthTime(){
		return prefs.getLong("LastTimeAuthMs", 0L);
	}
	public long getLastReviewTime() {
		return  prefs.getLong("LastTimeReviewMS",0L);
	}
	public int getMaxAccountNumber(){
		// Defaults to 10 until setMaxAccountNumber stores another value.
		return prefs.getInt("MaxAccountNumber", 10);
	}
	public long getMsSinceLastAuth(){
		// When no auth time was saved or it was reset, the stored 0 makes this return the full
		// current epoch milliseconds, i.e. a very large gap.
		return Calendar.getInstance().getTimeInMillis() - getLastAuthTime() ;
	}
	public long getMsSinceLastReview(){
		return Calendar.getInstance().getTimeInMillis() - getLastReviewTime() ;
	}
	public String getRealmKey(){
		return prefs.getString("RealmKey", "");
	}
	public long getRegFinishTime(){
		return prefs.getLong("RegTimeFinishMs", 0L);
	}
	public long getRemainingRegTime(){
		// Finish minus start, clamped to 0: a start of 1000 and a finish of 4000 give 3000, while
		// a finish still at its default 0 gives a negative diff and so 0.
		long diff=getRegFinishTime() - getRegStartTime();
		return diff > 0 ? getRegFinishTime() - getRegStartTime() : 0;
	}
	public long getRegStartTime(){
		return prefs.getLong("RegTimeStartMs", 0L);
	}
	public String getSorryErrorMessage(){
		return prefs.getString("SorryErrorMessage", "");
	}
	public String getTermDateTime(){
		// The default is the string "0", not an empty string.
		return prefs.getString("TermDateTimeKey", "0");
	}
	public boolean incrementAuthCount(){
		// The count goes 1, 2, 3 and so on, starting from the default 0 when the key is absent.
		editor.putInt("AuthCount", getAuthCount() + 1);
		return editor.commit();
	}
	public boolean isAppUpdateFromV9(){
		// Both this and isFirstTimeLaunch default to true, so a fresh install reports true until
		// the flag is set to false.
		return prefs.getBoolean("AppUpdateFromV9", true);
	}
	public boolean isFirstTimeLaunch(){
		return prefs.getBoolean("IsFirstTimeLaunch", true);
	}
	public boolean isTermAgreed(){
		return prefs.getBoolean("TermAgreeKey", false);
	}
	public boolean resetAuthCount(){
		editor.putInt("AuthCount", 0);
		return editor.commit(); 
	}
	public boolean resetAuthTime(){
		editor.putLong("LastTimeAuthMs", 0L);
		return editor.commit(); 
	}
	public boolean resetRegFinishTime(){
		editor.putLong("RegTimeFinishMs", 0L);
		return editor.commit(); 
	}
	public boolean resetRegStartTime(){
		editor.putLong("RegTimeStartMs", 0L);
		return editor.commit(); 
	}
	public void resetRegistration(){
		// Clears the auth count, registration start and finish, and last auth time with four
		// separate commits whose results are discarded; ErrorCountPin, the terms keys and the
		// other keys are left as they are.
		resetAuthCount();
		resetRegStartTime();
		resetRegFinishTime();
		resetAuthTime();
	}
	public boolean saveAuthDate(){
		Calendar cal = Calendar.getInstance();
		// Stored as text in the pattern yyyy/MM/dd HH:mm:ss in the default time zone, a different
		// pattern from the dashed one in HmacUtil.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		String dateTime = sdf.format(cal.getTime());
		editor.putString("LastDateUsedAuth", dateTime);
		return editor.commit();
	}
	public boolean saveAuthTime(){
		// Each save method stores the current epoch milliseconds; the Ms-since getters subtract
		// the stored value from the current time.
		editor.putLong("LastTimeAuthMs", Calendar.getInstance().getTimeInMillis());
		return editor.commit();
	}
	public boolean saveReviewTime(){
		editor.putLong("LastTimeReviewMS", Calendar.getInstance().getTimeInMillis());
		return editor.commit();
	}
	public boolean saveRegFinishTime(){
		editor.putLong("RegTimeFinishMs", Calendar.getInstance().getTimeInMillis());
		return editor.commit();
	}
	public boolean saveRegStartTime(){
		editor.putLong("RegTimeStartMs", Calendar.getInstance().getTimeInMillis());
		return editor.commit();
	}
	public boolean setAppUpdateFromV9(boolean flag){
		editor.putBoolean("AppUpdateFromV9", flag);
		return editor.commit();
	}
	public boolean setErrorCountPin(int i){
		editor.putInt("ErrorCountPin", i);
		return editor.commit();
	}
	public boolean setFirstTimeLaunch(boolean isFtl){
		editor.putBoolean("IsFirstTimeLaunch", isFtl);
		return editor.commit();
	}
	public boolean setLeadTime(int x){
		editor.putInt("LeadTime", x);
		return editor.commit();
	}
	public boolean setMaxAccountNumber(int i){
		editor.putInt("MaxAccountNumber", i);
		return editor.commit();
	}
	public boolean setRealmKey(String realm){
		editor.putString("RealmKey", realm);
		return editor.commit();
	}
	public boolean setSorryErrorMessage(String message){
		editor.putString("SorryErrorMessage", message);
		return editor.commit();
	}
	public boolean setTermAgreed(boolean isAgreed){
		editor.putBoolean("TermAgreeKey", isAgreed);
		return editor.commit();
	}
	public boolean setTermDateTime(String dateTime){
		editor.putString("TermDateTimeKey", dateTime);
		return editor.commit();
	}
	/**
	 * Shared editor created in the constructor and used by all write methods.
	 */
	public SharedPreferences.Editor editor;
}
