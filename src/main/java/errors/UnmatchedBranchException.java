/*
 * Thrown when a switch meets a value that none of its branches handles.
 */
package errors;

public final class UnmatchedBranchException extends RuntimeException {
}
