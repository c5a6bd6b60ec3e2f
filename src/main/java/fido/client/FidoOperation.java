/*
 * Names FIDO operations; FidoClient.runOperation maps four of them to SDK operations.
 */
package fido.client;

/**
 * Defines supported FIDO operations
 */
public enum FidoOperation {
    FIDO_REGISTRATION,
    FIDO_AUTHENTICATE,
    FIDO_DEREGISTRATION,
    FIDO_RECEIVE_LIST,
    FIDO_ALL_DEREGISTRATION,
    FIDO_OOB_AUTHENTICATE
}
