package com.dorrotro.android.client.appsdk;

/**
 * Stand-in for the FIDO client SDK core's exception (vendor code, not in the first commit): a
 * failure that carries the ResultType the operation ends with.
 */
public class AppSDKException extends RuntimeException {

    private final ResultType resultType;

    public AppSDKException(ResultType resultType) {
        this(resultType, resultType.name());
    }

    public AppSDKException(ResultType resultType, String message) {
        super(message);
        this.resultType = resultType;
    }

    public ResultType getResultType() {
        return resultType;
    }
}
