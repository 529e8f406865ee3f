package unnamed;

/**
 * Attachment transfer errors. CoreCallbackHandler looks the core's code up by code, then
 * switches on ordinal() (5, 6, 7 and 9 have their own texts; others show the name), so code
 * equals the ordinal and the order must not change.
 */
public enum AttachmentError {
    /**
     * code must stay equal to the ordinal. New values go at the end with the next code.
     */
    eUnknownEAFC(0),
    eConnectionErrorEAFC(1),
    eServerErrorEAFC(2),
    eFileNotFoundEAFC(3),
    eFileTooBigEAFC(4),
    eQuotaReachedOnServerEAFC(5),
    eQuotaReachedOnUserEAFC(6),
    eCannotOpenInputFileEAFC(7),
    eCannotReadInputFileEAFC(8),
    eCannotOpenOutputFileEAFC(9);

    public final int code;

    AttachmentError(int code) {
        this.code = code;
    }
}
