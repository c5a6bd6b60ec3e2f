/*
 * Base for action callbacks; each keeps the service it serves and takes its logger from that
 * service when constructed.
 */
package app.service;

import com.veldenia.service.ActionService;

import org.slf4j.Logger;

public abstract class BaseActionHandler<T extends ActionService> implements ActionService.ActionCallback {

    public T service;
    public Logger logger;

    public BaseActionHandler(T service) {
        this.service = service;
        this.logger = service.getLogger();
    }

}
