/*
 * Names the states of a file upload or download, each paired with a fixed integer code kept in
 * value.
 */
package com.Privivel.enums.messages;

public enum FileTransferStatus {
    Unknown(0),
    UploadQueued(1),
    DownloadQueued(2),
    Uploading(3),
    Downloading(4),
    UploadComplete(5),
    DownloadComplete(6),
    UploadFailed(7),
    DownloadFailed(8),
    UploadCanceled(9);

    public final int value;

    FileTransferStatus(int value) {
        this.value = value;
    }
}
