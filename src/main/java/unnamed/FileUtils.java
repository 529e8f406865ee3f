/*
 * Static helpers for attachments kept in a fixed subdirectory of the app's internal files
 * directory. Files reach that directory by copying from a content Uri or by writing decoded image
 * bytes as JPEG, and getUniqueFile picks a free name there. openAttachment chooses a viewer dialog
 * by MIME type, and its buttons call sendToSecureSafe or shareFile, which expose the file through
 * a FileProvider content Uri with read permission. Other helpers scale, thumbnail and re-encode
 * image bytes as JPEG, and derive display names, extensions and readable sizes.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.FragmentManager;

import com.Privivel.R;
import com.brisarex.adocuments.ADocumentDialog;
import com.brisarex.amedia.AAudioDialog;
import com.brisarex.amedia.ABaseMediaDialog;
import com.brisarex.amedia.AImageDialog;
import com.brisarex.amedia.AVideoDialog;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

public class FileUtils {
    /**
     * Does nothing on a null context, a null or empty name, a missing file or a missing
     * PackageManager. Otherwise it checks whether one specific companion package is installed. If
     * it is, the file goes to that package only; if not, a not-installed dialog is shown.
     */
    public static void sendToSecureSafe(Context context, String fileName) {
        boolean installed;
        if (context == null || fileName == null || fileName.isEmpty()) {
            return;
        }
        // The name is looked up directly inside the attachments directory.
        File file = new File(getAttachmentsDir(context).getPath(), fileName);
        if (!file.exists()) {
            file.getPath();
            return;
        }
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return;
        }
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and that
            // exception is how a missing install is detected.
            packageManager.getPackageInfo("com.brisarex.securesafe", 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        if (installed) {
            String mimeType = MimeTypes.getMimeType(fileName);
            Uri uri = FileProvider.getUriForFile(context, "com.privivel.fileprovider", file);
            Intent intent = new Intent("android.intent.action.SEND");
            // setPackage makes the intent explicit, so only that package can receive it.
            intent.setPackage("com.brisarex.securesafe");
            intent.setDataAndType(uri, mimeType);
            // Lets the receiver read the content Uri without holding storage permission.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra("android.intent.extra.STREAM", uri);
            context.startActivity(intent);
            return;
        }
        UiHelper.showSecureSafeNotInstalledDialog(context);
    }

    /**
     * Copies the Uri's content into file, overwriting it. Returns true only when the copy finished
     * and both streams closed without error. An IOException while opening, reading or writing
     * returns false after closing whatever was opened. Any other throwable is rethrown unchecked
     * through sneakyThrow.
     */
    public static boolean copyUriToFile(Uri uri, File file) {
        try {
            // The ContentResolver comes from the application-wide context holder, not from a
            // Context passed in by the caller.
            ContentResolver contentResolver = AppContextHolder.getInstance().context.getContentResolver();
            BufferedOutputStream outputStream = null;
            try {
                InputStream inputStream = contentResolver.openInputStream(uri);
                try {
                    // Passing false truncates an existing target instead of appending to it.
                    outputStream = new BufferedOutputStream(new FileOutputStream(file, false));
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = inputStream.read(buffer);
                        // A read result of 0 or -1 ends the loop.
                        if (read <= 0) {
                            break;
                        }
                        outputStream.write(buffer, 0, read);
                    }
                    // the copy only counts as successful when both streams close cleanly
                    boolean copied = false;
                    try {
                        inputStream.close();
                        copied = true;
                    } catch (IOException e) {
                    }
                    try {
                        outputStream.close();
                        return copied;
                    } catch (IOException e) {
                        return false;
                    }
                } catch (IOException e) {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException closeError) {
                        }
                    }
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException closeError) {
                        }
                    }
                    return false;
                } catch (Throwable th) {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException closeError) {
                        }
                    }
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException closeError) {
                        }
                    }
                    throw th;
                }
            } catch (IOException e) {
                return false;
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Returns true only if the path existed and File.delete succeeded. A null path, a missing file
     * or any throwable gives false.
     */
    public static boolean deleteFile(String path) {
        try {
            if (path != null) {
                File file = new File(path);
                if (file.exists()) {
                    return file.delete();
                }
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Returns null for a null bitmap. quality is handed straight to compress, which takes 0 to
     * 100. When recycle is true, the bitmap can't be used after this call.
     */
    public static byte[] bitmapToJpegBytes(Bitmap bitmap, int quality, boolean recycle) {
        byte[] bytes = null;
        if (bitmap != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
            bytes = byteArrayOutputStream.toByteArray();
            if (recycle) {
                bitmap.recycle();
            }
        }
        return bytes;
    }

    /**
     * Sizes the buffer from query.length(), cast to int. Any exception while building the buffer
     * yields null.
     */
    public static byte[] readAttachmentBytes(DocumentFile query) {
        Context context = AppContextHolder.getInstance().context;
        byte[] bytes;
        try {
            int size = (int) query.length();
            bytes = new byte[size];
            try {
                InputStream inputStream = context.getContentResolver().openInputStream(query.getUri());
                int offset = 0;
                // Loops because a single read may return fewer bytes than requested. It stops
                // early at end of stream, which leaves the rest of the array zero.
                while (offset < size) {
                    int read = inputStream.read(bytes, offset, size - offset);
                    if (read < 0) {
                        break;
                    }
                    offset += read;
                }
                inputStream.close();
            } catch (IOException e) {
                bytes = null;
            }
        } catch (Exception e) {
            bytes = null;
        }
        return bytes;
    }

    /**
     * Returns the text after the last dot, or "" when there is no dot or the name is null or
     * empty. For example, "a.tar.gz" gives "gz", and "file." gives "" because substring starts at
     * the end of the string.
     */
    public static String getFileExtension(String fileName) {
        if (fileName != null && fileName.length() > 0) {
            int lastIndexOf = fileName.lastIndexOf(".");
            return (lastIndexOf < 0 || fileName.length() <= lastIndexOf) ? "" : fileName.substring(lastIndexOf + 1);
        }
        return "";
    }

    /**
     * Names classed as image, video or audio by MimeTypes become a fixed localized label. When
     * none of those checks match, everything from the last dot on is removed, so "a.b.c" becomes
     * "a.b". With a null context the name comes back unchanged.
     */
    public static String getDisplayName(Context context, String fileName) {
        if (context != null) {
            Resources resources = context.getResources();
            if (MimeTypes.isImage(fileName)) {
                fileName = resources.getString(R.string.Message_ImageAttachment);
            } else if (MimeTypes.isVideo(fileName)) {
                fileName = resources.getString(R.string.Message_VideoAttachment);
            } else if (MimeTypes.isAudio(fileName)) {
                fileName = resources.getString(R.string.Message_AudioAttachment);
            } else {
                int lastIndexOf = fileName.lastIndexOf(".");
                if (lastIndexOf > -1) {
                    fileName = fileName.substring(0, lastIndexOf);
                }
            }
        }
        return fileName;
    }

    /**
     * Picks the unit from log base 1024 of size. For 1536, log1024 is about 1.06, so digitGroups
     * is 1 and 1.5 is formatted with "#,##0" as "2 KB". From MB up, one decimal is kept, so
     * 1572864 gives "1.5 MB". A zero or negative size returns "0 B".
     */
    public static String formatFileSize(long size) {
        if (size <= 0) {
            return "0 B";
        }
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024.0d));
        return new DecimalFormat(digitGroups > 1 ? "#,##0.#" : "#,##0").format(size / Math.pow(1024.0d, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Creates the fixed attachments subdirectory under getFilesDir on first use, and returns it on
     * every call.
     */
    public static File getAttachmentsDir(Context context) {
        File file = new File(context.getFilesDir(), "PrivivelFiles");
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }

    /**
     * Decodes data and, when the image exceeds maxWidth or maxHeight, shrinks it with its aspect
     * ratio kept before re-encoding it as JPEG. Returns null when data is null or can't be
     * decoded.
     */
    public static byte[] scaleJpegBytes(byte[] data, int maxWidth, int maxHeight, int quality) {
        byte[] result = null;
        if (data != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap == null) {
                return null;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            double sourceWidth = width;
            double sourceHeight = height;
            double aspectRatio = ((sourceWidth * 1.0d) / sourceHeight) / 1.0d;
            double inverseRatio = ((1.0d * sourceHeight) / sourceWidth) / 1.0d;
            // A landscape image takes the smaller of maxWidth and 75% of its width. A portrait or
            // square image takes the smaller of maxHeight and 55% of its height. Example:
            // 4000x3000 with maxWidth 1280 gives width min(1280, 3000) = 1280 and height 0.75 *
            // 1280 = 960.
            if (width > maxWidth || height > maxHeight) {
                double maxWidthValue = maxWidth;
                double reducedWidth = 0.75d * sourceWidth;
                if (width > height) {
                    int newWidth = (int) Math.min(maxWidthValue, reducedWidth);
                    bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, (int) (inverseRatio * newWidth), true);
                } else {
                    int newHeight = (int) Math.min(maxHeight, 0.55d * sourceHeight);
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) (newHeight * aspectRatio), newHeight, true);
                }
                bitmap.getWidth();
                bitmap.getHeight();
            }
            result = bitmapToJpegBytes(bitmap, quality, true);
            bitmap.recycle();
        }
        return result;
    }

    /**
     * Makes a 250 px wide thumbnail, cropped to center by ThumbnailUtils and encoded as JPEG at
     * quality 60, with its height taken from the aspect ratio. Example: 1000x2000 has ratio 0.5
     * and height 500, which is capped to 333. 2000x500 has ratio 4 and height 62. Any exception,
     * including data that won't decode, returns null.
     */
    public static byte[] createThumbnail(byte[] data) {
        byte[] thumbnail = null;
        if (data != null) {
            try {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                float aspectRatio = (float) bitmap.getWidth() / bitmap.getHeight();
                int height = (int) (250.0f / aspectRatio);
                // portrait thumbnails are capped at 333 px, landscape ones kept at least 62 px high
                byte[] jpeg = bitmapToJpegBytes(ThumbnailUtils.extractThumbnail(bitmap, 250,
                        aspectRatio < 1.0f ? Math.min(333, height) : Math.max(62, height)), 60, true);
                bitmap.recycle();
                thumbnail = jpeg;
            } catch (Exception e) {
            }
        }
        return thumbnail;
    }

    /**
     * Starts from fileName in the attachments directory. While that path exists, it tries
     * base_N.ext with N counting up from 1, where base is fileName before its first dot and ext is
     * the current candidate after its last dot. Example: with photo.jpg and photo_1.jpg present,
     * "photo.jpg" returns the full path of photo_2.jpg.
     */
    public static String getUniqueFile(String fileName) {
        String dirPath = getAttachmentsDir(AppContextHolder.getInstance().context).getPath() + File.separator;
        String path = PinStringUtil.concat(dirPath, fileName);
        File file = new File(path);
        int counter = 0;
        while (file.exists()) {
            counter++;
            String[] nameParts = file.getName().split("\\.");
            String extension = nameParts[nameParts.length - 1];
            String[] baseParts = fileName.split("\\.");
            path = StringBuilderFactory.create(dirPath).append(baseParts[0]).append("_").append(counter).append(".").append(extension).toString();
            file = new File(path);
        }
        return path;
    }

    /**
     * Does nothing if name is not in the attachments directory. Images, video and audio open in
     * the matching media dialog, and PDFs open in a document dialog once the native PDF library
     * loads. With showActions set, those dialogs also get send-to-safe and share buttons. Any
     * other type shows an open, share or send options dialog when showActions is true, and a toast
     * when it is false.
     */
    public static void openAttachment(final Context context, FragmentManager fragmentManager, String name, boolean showActions) {
        File file = new File(getAttachmentsDir(context).getPath(), name);
        if (file.exists()) {
            // fileName is the last path segment, so the directory part is dropped.
            String[] split = file.toString().split("/");
            final String fileName = split[split.length - 1];
            if (MimeTypes.isImage(fileName)) {
                final Uri uri = Uri.fromFile(file);
                ABaseMediaDialog.BaseConfigurator configurator = new AImageDialog.Configurator(uri);
                configurator.themeRes = Preferences.getTheme(context);
                configurator.backgroundColor = MonogramHelper.resolveThemeAttribute(context, R.attr.theme_color_background);
                configurator.filenameColor = MonogramHelper.resolveThemeAttribute(context, R.attr.theme_color_text_default);
                configurator.errorTitleStyle = R.style.TextViewBase_Medium;
                configurator.errorMessageStyle = R.style.TextViewBase;
                configurator.errorTitleText = R.string.Message_Attachment_Error_Title;
                configurator.errorMessageText = R.string.Message_Attachment_Error_Message;
                configurator.closeButtonStyle = R.style.ButtonBase_TextButton;
                AImageDialog aImageDialog = (AImageDialog) configurator.build();
                if (showActions) {
                    aImageDialog.addButton(R.drawable.ic_silentelsafe, 10, new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            FileUtils.sendToSecureSafe(context, fileName);
                        }
                    });
                    aImageDialog.addButton(R.drawable.ic_export, 20, new View.OnClickListener() {
                        @Override // android.view.View.OnClickListener
                        public final void onClick(View view) {
                            FileUtils.shareFile(context, fileName);
                        }
                    });
                }
                aImageDialog.show(fragmentManager, AImageDialog.class.getSimpleName());
            } else if (MimeTypes.isVideo(fileName)) {
                final Uri uri = Uri.fromFile(file);
                ABaseMediaDialog.BaseConfigurator configurator = new AVideoDialog.Configurator(uri);
                configurator.themeRes = Preferences.getTheme(context);
                configurator.backgroundColor = MonogramHelper.resolveThemeAttribute(context, R.attr.theme_color_background);
                configurator.filenameColor = MonogramHelper.resolveThemeAttribute(context, R.attr.theme_color_text_default);
                configurator.errorTitleStyle = R.style.TextViewBase_Medium;
                configurator.errorMessageStyle = R.style.TextViewBase;
                configurator.errorTitleText = R.string.Message_Attachment_Error_Title;
                configurator.errorMessageText = R.string.Message_Attachment_Error_Message;
                configurator.closeButtonStyle = R.style.ButtonBase_TextButton;
                AVideoDialog aVideoDialog = (AVideoDialog) configurator.build();
                if (showActions) {
                    aVideoDialog.addButton(R.drawable.ic_silentelsafe, 10, new View.OnClickListener() {
                        @Override // android.view.View.OnClickListener
                        public final void onClick(View view) {
                            FileUtils.sendToSecureSafe(context, fileName);
                        }
                    });
                    aVideoDialog.addButton(R.drawable.ic_export, 20, new View.OnClickListener() {
                        @Override // android.view.View.OnClickListener
                        public final void onClick(View view) {
                            FileUtils.shareFile(context, fileName);
                        }
                    });
                }
                aVideoDialog.show(fragmentManager, AVideoDialog.class.getSimpleName());
            } else if (MimeTypes.isAudio(fileName)) {
                final Uri uri = Uri.fromFile(file);
                ABaseMediaDialog.BaseConfigurator configurator = new AAudioDialog.Configurator(uri);
                // Unlike the image and video configurators, the audio one is also given the file
                // name to display.
                configurator.filename = fileName;
                configurator.themeRes = Preferences.getTheme(context);
                configurator.backgroundColor = MonogramHelper.resolveThemeAttribute(context, R.attr.theme_color_background);
                configurator.filenameColor = MonogramHelper.resolveThemeAttribute(context, R.attr.theme_color_text_default);
                configurator.errorTitleStyle = R.style.TextViewBase_Medium;
                configurator.errorMessageStyle = R.style.TextViewBase;
                configurator.errorTitleText = R.string.Message_Attachment_Error_Title;
                configurator.errorMessageText = R.string.Message_Attachment_Error_Message;
                configurator.closeButtonStyle = R.style.ButtonBase_TextButton;
                AAudioDialog aAudioDialog = (AAudioDialog) configurator.build();
                if (showActions) {
                    aAudioDialog.addButton(R.drawable.ic_silentelsafe, 10, new View.OnClickListener() {
                        @Override // android.view.View.OnClickListener
                        public final void onClick(View view) {
                            FileUtils.sendToSecureSafe(context, fileName);
                        }
                    });
                    aAudioDialog.addButton(R.drawable.ic_export, 20, new View.OnClickListener() {
                        @Override // android.view.View.OnClickListener
                        public final void onClick(View view) {
                            FileUtils.shareFile(context, fileName);
                        }
                    });
                }
                aAudioDialog.show(fragmentManager, AAudioDialog.class.getSimpleName());
            } else if (MimeTypes.isPdf(fileName) && PdfiumLoader.loadNativeLibrary()) {
                final Uri uri = Uri.fromFile(file);
                ADocumentDialog.Configurator configurator = new ADocumentDialog.Configurator(uri);
                configurator.fileName = fileName;
                configurator.theme = Preferences.getTheme(context);
                configurator.backgroundColor = MonogramHelper.resolveThemeAttribute(context, R.attr.theme_color_background);
                configurator.textColor = MonogramHelper.resolveThemeAttribute(context, R.attr.theme_color_text_default);
                configurator.closeButtonAppearance = R.style.ButtonBase_TextButton;
                configurator.confirmButtonAppearance = R.style.ButtonBase_TextButton_PressedHighlight;
                configurator.passwordTitleAppearance = R.style.TextViewBase_ListItem;
                configurator.passwordAppearance = R.style.EditTextBase;
                configurator.closeButtonText = R.string.Button_Close;
                configurator.confirmButtonText = R.string.Button_Done;
                configurator.passwordTitle = R.string.Message_Attachment_PdfView_Password_Title;
                configurator.passwordHint = R.string.Message_Attachment_PdfView_Password_Hint;
                configurator.passwordErrorText = R.string.Message_Attachment_PdfView_Password_Error;
                configurator.errorText = R.string.Message_Attachment_PdfView_Error;
                // Unlike the media dialogs, this one is created directly and receives its
                // configurator as a Parcelable in its arguments Bundle under a fixed key.
                ADocumentDialog aDocumentDialog = new ADocumentDialog();
                Bundle bundle = new Bundle();
                bundle.putParcelable("000", configurator);
                aDocumentDialog.setArguments(bundle);
                if (showActions) {
                    aDocumentDialog.addButton(R.drawable.ic_silentelsafe, 10, new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            FileUtils.sendToSecureSafe(context, fileName);
                        }
                    });
                    aDocumentDialog.addButton(R.drawable.ic_export, 20, new View.OnClickListener() {
                        @Override // android.view.View.OnClickListener
                        public final void onClick(View view) {
                            FileUtils.shareFile(context, fileName);
                        }
                    });
                }
                aDocumentDialog.show(fragmentManager, ADocumentDialog.class.getSimpleName());
            } else if (showActions) {
                // Types without a viewer get a dialog with open, share and send-to-safe actions,
                // titled with the file name.
                Uri uri = Uri.fromFile(file);
                OptionsDialog optionsDialog = new OptionsDialog(context, true);
                OpenFileAction openAction = new OpenFileAction(context, fileName, optionsDialog);
                SendToSafeAction sendToSafeAction = new SendToSafeAction(context, fileName, optionsDialog);
                ShareFileAction shareAction = new ShareFileAction(context, uri, optionsDialog);
                optionsDialog.addButton(R.string.Button_Open, R.drawable.ic_open, R.style.ButtonBase_TextButton_ButtonsDialog, openAction, true);
                optionsDialog.addButton(R.string.Button_Share, R.drawable.ic_export, R.style.ButtonBase_TextButton_ButtonsDialog, shareAction, true);
                optionsDialog.addButton(R.string.Button_SendToPrivivelSafe, R.drawable.ic_silentelsafe,
                        R.style.ButtonBase_TextButton_ButtonsDialog, sendToSafeAction, false);
                optionsDialog.setTitle(fileName);
                optionsDialog.show();
            } else {
                // With showActions false there is nothing to offer, so only a toast is shown.
                CertificatePolicy.getInstance().showToast(context.getString(R.string.Message_NotPossibleShareDocuments), 0);
            }
        }
    }

    /**
     * Decodes any supported image and writes it as JPEG. Returns false when data is null or
     * cannot be decoded or the write fails. The bitmap is recycled in every case.
     */
    public static boolean writeJpegFile(byte[] data, int quality, File file) {
        Bitmap decodeStream = data != null ? BitmapFactory.decodeStream(new ByteArrayInputStream(data), null, null) : null;
        if (decodeStream != null) {
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                // true is returned once the stream closes without an IOException; the boolean that
                // compress returns is not checked.
                decodeStream.compress(Bitmap.CompressFormat.JPEG, quality, fileOutputStream);
                fileOutputStream.close();
                return true;
            } catch (IOException e) {
            } finally {
                decodeStream.recycle();
                System.gc();
            }
        }
        return false;
    }

    /**
     * Shares the named attachment with any app that handles ACTION_SEND for its MIME type, and
     * shows a toast when none does. A null context, a null or empty name, or a missing file leads
     * to no action.
     */
    public static void shareFile(Context context, String fileName) {
        if (context == null) {
            return;
        }
        if (fileName == null || fileName.isEmpty()) {
            return;
        }
        File file = new File(getAttachmentsDir(context).getPath(), fileName);
        if (file.exists()) {
            Uri uri = FileProvider.getUriForFile(context, "com.privivel.fileprovider", file);
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setDataAndType(uri, MimeTypes.getMimeType(fileName));
            // Flag value 1 is FLAG_GRANT_READ_URI_PERMISSION, the same grant sendToSecureSafe
            // adds.
            intent.addFlags(1);
            intent.putExtra("android.intent.extra.STREAM", uri);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                CertificatePolicy.getInstance().showToast("There is no any application to share this caint of file type:" + fileName, 1);
            }
        } else {
            file.getPath();
        }
    }

    /**
     * Rethrows any Throwable without wrapping it, because the unchecked cast lets checked
     * exceptions leave methods that don't declare them. The RuntimeException return type only lets
     * callers write throw sneakyThrow(th).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        throw (T) th;
    }
}
