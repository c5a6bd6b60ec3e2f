/*
 * Key and value pair owning a list of ServiceHolder entries; the list starts empty and is public
 * so that others can fill it.
 */
package app.document.capture;

import java.util.ArrayList;
import java.util.List;

public class ServiceGroup {

    public String key;
    public String value;
    public List<ServiceHolder> services = new ArrayList<>();

    public ServiceGroup(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
