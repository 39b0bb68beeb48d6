package app.result;

// Enum for result status
public enum ResultStatus {
    /**
     * Reordering these constants changes their ordinal() values.
     */
    SUCCESS,    // Operation completed successfully
    FAILURE,    // Operation failed
    MODULE_NOT_FOUND // Target module not available
}
