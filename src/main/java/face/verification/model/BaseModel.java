package face.verification.model;

import java.io.Serializable;

/**
 * The base class for all of the public data models in the API.
 *
 */
public abstract class BaseModel implements Serializable {
}
