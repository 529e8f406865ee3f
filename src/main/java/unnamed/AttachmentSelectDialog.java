/*
 * Shows a transparent, title-less dialog of attachment sources and starts the matching external
 * activity through the owning fragment. Each source is an image option handed to ACamera.launch,
 * video capture, audio, gallery, files, or a separate app found by package name. Each launching
 * handler first sets AuthStateHolder's externalActivityPending flag, then starts the activity so
 * its result returns to the fragment, and then dismisses the dialog. Launch failures in the video,
 * audio and files handlers are caught and reported through showErrorDialog, and the picker stays
 * open. The constructor wires all handlers and shows the dialog itself.
 */
package unnamed;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.Privivel.R;
import com.brisarex.acamera.ACamera;

public class AttachmentSelectDialog extends Dialog {
    /**
     * Public so the static showErrorDialog can reach its context; it is also the receiver of every
     * activity result started here.
     */
    public Fragment fragment;

    public AttachmentSelectDialog(Fragment fragment) {
        super(fragment.getContext());
        this.fragment = fragment;
        FragmentActivity host = fragment.getActivity();
        Context context = fragment.getContext();

        // dismiss() does not end the constructor: a dialog whose fragment has no activity still
        // gets its views, its handlers and the show() call below.
        if (host == null) {
            this.dismiss();
        }

        // requestWindowFeature must run before setContentView, so the window is configured before
        // the layout is inflated; the transparent drawable replaces the default dialog background
        // behind the layout.
        setCanceledOnTouchOutside(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_attachment_select);

        // Each option view may be absent from the layout; an absent one simply gets no handler.
        RelativeLayout attachImageLayout = (RelativeLayout)findViewById(R.id.attachImageLayout);
        if (attachImageLayout != null) {
            attachImageLayout.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AuthStateHolder.getInstance().externalActivityPending = true;
                    StateHolder2 stateHolder = new StateHolder2();
                    // 101 travels inside the holder given to ACamera.launch, while the other
                    // options pass 102 to 105 straight to startActivityForResult.
                    stateHolder.count = 101;
                    ACamera.launch(fragment, stateHolder);
                    AttachmentSelectDialog.this.dismiss();
                }
            });
        }

        RelativeLayout attachVideoLayout = (RelativeLayout)findViewById(R.id.attachVideoLayout);
        if (attachVideoLayout != null) {
            attachVideoLayout.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With CAMERA granted, the capture intent starts under request code 103. Any
                    // Throwable, such as no app handling ACTION_VIDEO_CAPTURE, shows an error and
                    // leaves this dialog open.
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        try {
                            Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                            AuthStateHolder.getInstance().externalActivityPending = true;
                            fragment.startActivityForResult(takeVideoIntent, 103);
                            AttachmentSelectDialog.this.dismiss();
                        } catch (Throwable e) {
                            e.toString();
                            showErrorDialog(AttachmentSelectDialog.this, R.string.Text_Error, R.string.Message_UnableSelectAttachmentType);
                        }
                    } else {
                        // The stored flag, default true, tells a first request from a later
                        // permanent denial. On the first tap the rationale check is false but the
                        // flag is true, so permission is requested and the flag is stored as
                        // false. Once the system stops asking, both are false and the explanation
                        // dialog appears instead. Neither branch dismisses, so after granting the
                        // user taps the option again.
                        if (!host.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) && !Preferences.getBoolean(context, Manifest.permission.CAMERA, true)) {
                            UiHelper.showPermissionDialog(R.string.Permission_Explain_Camera, true, context);
                        } else {
                            // Code 2 is delivered to the host activity's permission callback, not
                            // to the fragment's.
                            ActivityCompat.requestPermissions(host, new String[]{Manifest.permission.CAMERA}, 2);
                            Preferences.putBoolean(context, Manifest.permission.CAMERA, false);
                        }
                    }
                }
            });
        }

        RelativeLayout attachAudioLayout = (RelativeLayout)findViewById(R.id.attachAudioLayout);
        if (attachAudioLayout != null) {
            attachAudioLayout.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // An audio ACTION_PICK is wrapped in a chooser, and a RECORD_SOUND_ACTION
                        // intent is added as an initial entry so recorders are listed beside
                        // pickers. The result returns under request code 104.
                        Intent intent = new Intent();
                        intent.setType("audio/*");
                        intent.setAction(Intent.ACTION_PICK);

                        Intent[] extraIntents = new Intent[1];
                        extraIntents[0] = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);

                        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
                        chooser.putExtra(Intent.EXTRA_INTENT, intent);
                        chooser.putExtra(Intent.EXTRA_TITLE, AttachmentSelectDialog.this.getContext().getResources().getString(R.string.Button_Audio));
                        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);

                        AuthStateHolder.getInstance().externalActivityPending = true;
                        fragment.startActivityForResult(chooser, 104);
                        AttachmentSelectDialog.this.dismiss();
                    } catch (Throwable e) {
                        showErrorDialog(AttachmentSelectDialog.this, R.string.Text_Error, R.string.Message_UnableSelectAttachmentType);
                    }
                }
            });
        }

        RelativeLayout attachGaleryLayout = (RelativeLayout)findViewById(R.id.attachGaleryLayout);
        if (attachGaleryLayout != null) {
            attachGaleryLayout.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/* video/*");
                    intent.setType("image/* video/*");
                    // EXTRA_MIME_TYPES lists image and video as separate types, and multiple
                    // selection is allowed. The result returns under request code 102.
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    intent.putExtra(Intent.EXTRA_RESTRICTIONS_LIST, true);
                    AuthStateHolder.getInstance().externalActivityPending = true;
                    fragment.startActivityForResult(intent, 102);
                    AttachmentSelectDialog.this.dismiss();
                }
            });
        }

        RelativeLayout attachFilesLayout = (RelativeLayout)findViewById(R.id.attachFilesLayout);
        if (attachFilesLayout != null) {
            attachFilesLayout.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Opens any document type, several at once, through a system chooser with
                        // a title taken from resources. The result returns under request code 105.
                        Intent intent = new Intent();
                        intent.setType("*/*");
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                        intent.setAction(Intent.ACTION_OPEN_DOCUMENT);

                        AuthStateHolder.getInstance().externalActivityPending = true;
                        fragment.startActivityForResult(Intent.createChooser(intent, context.getString(R.string.Message_Attachment_PleaseSelectApplication)), 105);
                        AttachmentSelectDialog.this.dismiss();
                    } catch (Throwable e) {
                        showErrorDialog(AttachmentSelectDialog.this, R.string.Text_Error, R.string.Message_UnableSelectAttachmentType);
                    }
                }
            });
        }

        RelativeLayout attachSecuresafeLayout = (RelativeLayout)findViewById(R.id.attachSecuresafeLayout);
        if (attachSecuresafeLayout != null) {
            attachSecuresafeLayout.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no PackageManager nothing happens and the dialog stays open.
                    PackageManager packageManager = AttachmentSelectDialog.this.getContext().getPackageManager();
                    if (packageManager != null) {
                        boolean isSecureSafeInstalled;
                        try {
                            // getPackageInfo throws NameNotFoundException when the package is
                            // absent, so reaching the next line means the app is installed.
                            packageManager.getPackageInfo("com.brisarex.securesafe", 0);
                            isSecureSafeInstalled = true;
                        } catch (PackageManager.NameNotFoundException e) {
                            isSecureSafeInstalled = false;
                        }
                        if (isSecureSafeInstalled) {
                            // ACTION_GET_CONTENT is restricted to that package and carries a
                            // boolean extra. It shares request code 105 with the files option, so
                            // the fragment gets both results under the same code.
                            Intent gallery = new Intent(Intent.ACTION_GET_CONTENT);
                            gallery.putExtra("requestFromPrivivel", true);
                            gallery.setPackage("com.brisarex.securesafe");
                            gallery.setType("*/*");
                            AuthStateHolder.getInstance().externalActivityPending = true;
                            fragment.startActivityForResult(gallery, 105);
                        } else {
                            // When the app is missing, a not-installed dialog opens instead. This
                            // dialog is dismissed in either branch.
                            host.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UiHelper.showSecureSafeNotInstalledDialog(context);
                                }
                            });
                        }
                        AttachmentSelectDialog.this.dismiss();
                    }
                }
            });
        }

        // Constructing the dialog displays it, so callers only need to create it.
        this.show();
    }

    /**
     * Static, taking the outer dialog so handlers can pass it. The error dialog is built on the
     * fragment's context with an OK positive button.
     */
    public static void showErrorDialog(AttachmentSelectDialog dialog, int titleId, int messageId) {
        TextInputDialog errorDialog = new TextInputDialog(dialog.fragment.getContext(), 1);
        errorDialog.setTitle(titleId);
        errorDialog.setMessage(messageId);
        errorDialog.setPositiveButton(R.string.Button_OK);
        errorDialog.show();
    }
}
