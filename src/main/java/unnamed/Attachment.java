package unnamed;

import com.Privivel.enums.messages.FileTransferStatus;

/**
 * One attachment of a message as the core reports it (ChatMessage.initAttachment). name is the
 * file's name in the attachments folder, which the core updates while the transfer runs
 * (ChatMessage.updateAttachment); id is the attachment's id on the server; thumbnail holds the
 * JPEG preview the sender attached, empty when there is none.
 */
public class Attachment {
    public String name;
    public final String nick;
    public long id;
    public FileTransferStatus status;
    public int progress;
    public final int size;
    public final byte[] thumbnail;

    public Attachment(String name, String nick, long id, int status, int progress, int size, byte[] thumbnail) {
        this.name = name;
        this.nick = nick;
        this.id = id;
        // Stays Unknown when no FileTransferStatus carries the core's number.
        this.status = FileTransferStatus.Unknown;
        for (FileTransferStatus value : FileTransferStatus.values()) {
            // This is a linear search over the values, matching by value and not by ordinal.
            if (value.value == status) {
                this.status = value;
                break;
            }
        }
        this.progress = progress;
        this.size = size;
        this.thumbnail = thumbnail;
    }

    @Override
    public String toString() {
        // Only the thumbnail's length is printed, with 0 for a null thumbnail, never its bytes.
        return "[name:" + this.name + ", nick:" + this.nick + ", id:" + this.id + ", status:" + this.status
                + ", progress:" + this.progress + ", size:" + this.size + ", thumbnail:"
                + (this.thumbnail != null ? this.thumbnail.length : 0) + "]";
    }
}
