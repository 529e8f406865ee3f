package unnamed;

public enum MessageDelivery {

    Unknown(0),

    /**
     * Offline message id not found
     */
    OfflineMessageIdNotFound(1),

    /**
     * Incorrect file id
     */
    IncorrectFileId(2),

    /**
     * File id not found
     */
    FileIdNotFound(3),

    /**
     * The file was not uploaded completely
     */
    FileNotUploadedCompletly(4),

    /**
     * Storage error
     */
    StorageError(5),

    /**
     * Missing privileges
     */
    NoPrivileges(6),

    /**
     * Operation not allowed for this messages
     */
    OperationNotAllowed(1000);

    /**
     * Linear search over all values. Unmatched codes return Unknown, never null. Codes are not
     * contiguous: 1000 follows 6.
     */
    public static MessageDelivery fromCode(int code) {
        for (MessageDelivery reason : values()) {
            if (reason.code == code)
                return reason;
        }
        return Unknown;
    }

    public final int code;

    MessageDelivery(int id) {
        this.code = id;
    }
}
