package com.dorrotro.android.client.utils;

import android.content.Context;
import android.content.res.Resources;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;

/**
 * This class is used to get and write configuration attributes.
 * Used from AppSDK classes. Configuration attributes may be read from raw/mfac_config file.
 * This is the central storage of AppSDK configuration at runtime.
 * Settings are kept in memory only.
 *
 */
public class AppSDKConfig {
  
  private static final String tag = "AppSDKConfig";
  private final JsonParser parser  = new JsonParser();
  private JsonObject config = new JsonObject();
  private static volatile AppSDKConfig instance = null;
  
    public enum Key {
      usePreloadedOnly,       // java.lang.Boolean - True, preloaded ASM modules would be used automatically. Using of ZIP discovery methods disabled (configuration/mfac_config) - false
      useAidlService,         // java.lang.Boolean - True if raw/aidl_service.xml file located in resources and contains aidl service information
      customClient,           // java.util.List
      sendSafetyNet,          // ExtensionMode - Should extension with Google SafetyNet be sent to the server - requested
      sendLocation,           // ExtensionMode - Should AndroidLocation.LOCATION_SERVICE data be sent to the server - requested
      sendKSAttestation,      // ExtensionMode - Should Android Keystore Attestation certificate chain be sent to the server - requested
      sendJailBreakRiskSignal,// ExtensionMode - Should JBRS data be sent - requested
      asmSelectionEnabled,    // java.lang.Boolean - True if application supports selection of ASM within a client - true
      allowedSslProtocols,    // java.util.Set<String> - additional TLS protocols
      clientOrder,            // java.util.List<String>
      hideDuplicateMethods,   // java.lang.Boolean - True if only one user verification method should be presented from different authenticators
      multiProtocolSupport,   // java.lang.Boolean - True if two or more UAF clients supports simultaneously - false
      customExtensions,       // com.google.gson.JsonArray
      asmFixes,               // com.google.gson.JsonObject
      sendFakeUVI,            // java.lang.Boolean - True if SDK have to sent IRIS:3 vendor UVI instead IRIS:1 or AAID always.
      pinLength,              // java.lang.Integer - Fixed size of PIN code on PIN pad
      allowedBrowsers,        // String array
      startOnNotification,    // java.lang.Boolean - True if SDK have to start activities always, False if SDK should take account of current application state
      requestTimeout,         // java.lang.Integer - Connection request timeout in milliseconds (applicable to remote ASM)
      pinConfirmationButton,  // java.lang.Boolean. False - switch to PIN pad immediately (when several user verification methods are presented)
      enableRsa,              // java.lang.Boolean - Allow RSA key generation (False - EC only). True by default
      expireKeysIn2038,       // java.lang.Boolean - True if all keys should be expired in 2038 year in case if remote ASM does not support expIn
      googleApiKey,           // java.util.set - google API key restrictions
      strictUpv10,            // java.lang.Boolean - use strict version of UPV 1.0 - return error in case of assertion decrypt exception, return error if extension required or SKS attestation has not been passed
      pinSha256Only,          // java.lang.Boolean - PIN hash method - SHA-256 only (no backward compatible)
      useRemoteASM,            // java.lang.Boolean - if remote ASM may be used (default), false otherwise
    }

  /**
   * Defaults are written first. Each top-level key in raw/mfac_config then replaces its default
   * whole, so an asmFixes object from the file is not merged with the built-in one. Keys outside
   * Key are stored too.
   */
  private AppSDKConfig(Context context) {
    config.addProperty(Key.usePreloadedOnly.name(), false);
    config.addProperty(Key.useAidlService.name(), false);
    config.addProperty(Key.sendSafetyNet.name(), ExtensionMode.requested.name());
    config.addProperty(Key.sendLocation.name(), ExtensionMode.requested.name());
    config.addProperty(Key.sendKSAttestation.name(), ExtensionMode.requested.name());
    config.addProperty(Key.sendJailBreakRiskSignal.name(), ExtensionMode.requested.name());
    config.addProperty(Key.asmSelectionEnabled.name(), true);
    // Stored as JsonNull, so get returns JsonNull for this key. Keys never written, such as
    // customClient or pinLength, return Java null.
    config.add(Key.allowedSslProtocols.name(), null);
    JsonArray clientOrderArray = new JsonArray();
    // clientOrder defaults to the single entry LOCAL.
    clientOrderArray.add(new JsonPrimitive("LOCAL"));
    config.add(Key.clientOrder.name(), clientOrderArray);
    config.addProperty(Key.hideDuplicateMethods.name(), true);
    config.addProperty(Key.multiProtocolSupport.name(), false);
    config.addProperty(Key.sendFakeUVI.name(), false);
    config.addProperty(Key.startOnNotification.name(), true);
    config.addProperty(Key.requestTimeout.name(), 15000);
    config.addProperty(Key.pinConfirmationButton.name(), true);
    config.addProperty(Key.enableRsa.name(), true);
    config.addProperty(Key.expireKeysIn2038.name(), false);
    config.add(Key.googleApiKey.name(), null);
    config.addProperty(Key.strictUpv10.name(), false);
    config.addProperty(Key.pinSha256Only.name(), false);
    config.addProperty(Key.useRemoteASM.name(), true);

    JsonArray allowedBrowsers = new JsonArray();
    allowedBrowsers.add(new JsonPrimitive("android:apk-key-hash:OJGKRT0HGZNU+LGa8F7GViztV4g"));

    config.add(Key.allowedBrowsers.name(), allowedBrowsers);
    // Each asmFixes entry is keyed by an ID string. noExtensions is stored as the string "true",
    // not a boolean, while userVerification is an integer.
    JsonObject asmFixes = new JsonObject();
    JsonObject newObj;

    newObj = new JsonObject();
    newObj.addProperty("title","nnl_fujitsu_iris_title");
    newObj.addProperty("description", "nnl_fujitsu_iris_description");
    newObj.addProperty("noExtensions", "true");
    newObj.addProperty("userVerification", Integer.valueOf(0X41));
    asmFixes.add("0011#0701", newObj);

    newObj = new JsonObject();
    newObj.addProperty("title","nnl_fujitsu_iris_title");
    newObj.addProperty("description", "nnl_fujitsu_iris_description");
    newObj.addProperty("noExtensions", "true");
    newObj.addProperty("userVerification", Integer.valueOf(0X41));
    asmFixes.add("0011#6701", newObj);

    newObj = new JsonObject();
    newObj.addProperty("title","nnl_fujitsu_fp_title");
    newObj.addProperty("description", "nnl_fujitsu_fp_description");
    newObj.addProperty("noExtensions", "true");
    newObj.addProperty("userVerification", Integer.valueOf(3));
    asmFixes.add("0011#6201", newObj);

    newObj = new JsonObject();
    newObj.addProperty("title","nnl_fujitsu_fp_title");
    newObj.addProperty("description", "nnl_fujitsu_fp_description");
    newObj.addProperty("noExtensions", "true");
    newObj.addProperty("userVerification", Integer.valueOf(3));
    asmFixes.add("0011#0201", newObj);

    newObj = new JsonObject();
    newObj.addProperty("title","nnl_sharp_fp_title");
    newObj.addProperty("description", "nnl_sharp_fp_description");
    newObj.addProperty("noExtensions", "true");
    newObj.addProperty("userVerification", Integer.valueOf(3));
    newObj.addProperty("icon","nnl_asm_native_fps_launcher_icon");
    asmFixes.add("0010#0001", newObj);

    newObj = new JsonObject();
    newObj.addProperty("noExtensions","true");
    asmFixes.add("0010#0002", newObj);

    newObj = new JsonObject();
    newObj.addProperty("noExtensions","true");
    asmFixes.add("0010#0003", newObj);

    newObj = new JsonObject();
    newObj.addProperty("noExtensions","true");
    asmFixes.add("0010#0004", newObj);

    newObj = new JsonObject();
    newObj.addProperty("noExtensions","true");
    asmFixes.add("0010#0005", newObj);

    newObj = new JsonObject();
    newObj.addProperty("title","nnl_sony_fp_title");
    newObj.addProperty("description", "nnl_sony_fp_description");
    newObj.addProperty("noExtensions", "true");
    newObj.addProperty("userVerification", Integer.valueOf(3));
    newObj.addProperty("icon","nnl_asm_native_fps_launcher_icon");
    asmFixes.add("0018#0001", newObj);


    config.add(Key.asmFixes.name(), asmFixes);

    InputStreamReader configReader = null;
    try {
      final Resources resources = context.getResources();
      // getIdentifier returns 0 when the resource is absent, and openRawResource then throws
      // NotFoundException, leaving only the defaults.
      final int rawConfig = resources.getIdentifier("mfac_config", "raw", context.getPackageName());
      configReader = new InputStreamReader(resources.openRawResource(rawConfig), Charsets.utf8Charset);
    } catch (Resources.NotFoundException e) {
      Logger.w(tag, "MFAC configuration file not found");
      return;
    }
    
    try {
      // The whole file is parsed before any entry is applied, so a JsonParseException leaves every
      // default in place.
      JsonObject json = (JsonObject) parser.parse(configReader);
      Logger.i("ConfigReporter", "--- Read from mfac_config ---");
      for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
        String key = entry.getKey();
        putEntry(key, entry.getValue());
      }
      Logger.i("ConfigReporter", "-----------------------------");
    } catch (JsonParseException e) {
      Logger.w(tag, "Could not read MFAC configuration file");
    } finally {
      try {
        // configReader is non-null here because the missing-file path returned earlier.
        configReader.close();
      } catch (IOException e) {
        Logger.w(tag, "Could not close MFAC configuration file");
      }
    }
  }
  
  /**
   * Round-trips through JSON text to make a deep copy; null stays null.
   */
  private JsonElement copyJson(JsonElement original) {
    return original != null ? parser.parse(original.toString()) : null;
  }
  
  private void putEntry(String key, JsonElement val) {
    
    config.add(key, val);
    Logger.i("ConfigReporter", key+": "+config.get(key));
  }
    
  /**
   * Only the context from the first call is used to read mfac_config; contexts passed later are
   * ignored.
   */
  public static AppSDKConfig getInstance(Context context) {
    if (instance == null) {
      synchronized(AppSDKConfig.class) {
        if (instance == null) {
          instance = new AppSDKConfig(context);
        }
      }
    }
    return instance;
  }

  /**
   * Returns a copy, so changing the result does not alter the stored setting.
   */
  public synchronized JsonElement get(Key key) {
    JsonElement el = config.get(key.name());
    return copyJson(el);
  }
  
  /**
   * Stores a copy, so later changes the caller makes to value have no effect. A null value is
   * stored as JsonNull.
   */
  public synchronized void set(Key key, JsonElement value) {
    putEntry(key.name(), copyJson(value));
  }

  public enum ExtensionMode {
    always,    never,    requested
  }
}
