/*
 * Plain pair of a string key and a string value, both mutable.
 */
package app.document.capture;

public class KeyValue {

  public String key;

  public String value;

  public KeyValue(String apiKey, String resultJson) {
    this.key = apiKey;
    this.value = resultJson;
  }
}
