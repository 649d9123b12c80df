/*
 * Unchecked error whose message names the id of a missing referenced document.
 */
package br.com.ralnolor.efficiency.firestore;

class MissingReferenceException extends RuntimeException {
    MissingReferenceException(String referenceId) {
        super("Reference " + referenceId + " doesn't exist");
    }
}
