/*
 * Exposes the handler of the inherited HandlerLooperExecutor, created from a name, through
 * HandlerProvider.
 */
package app.document.capture;

import android.os.Handler;

public class HandlerHolder extends HandlerLooperExecutor implements HandlerProvider {

     public HandlerHolder(String name) {
         super(name);
     }

    public synchronized Handler getHandler() {
        return this.handler;
    }

}
