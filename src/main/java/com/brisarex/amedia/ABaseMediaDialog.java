/*
 * Provides the shared dialog shell for the media viewers. A Parcelable configurator carries a URI,
 * a filename and style, colour and text resource ids into the fragment's arguments, and onCreate
 * reads it back to apply the theme. onViewCreated styles whichever of the shared views the
 * subclass layout contains: background, back and close buttons, error texts and filename. Extra
 * icon buttons requested before the view exists are queued and added once it is created.
 * Subclasses supply the layout id and add their media on top of this setup.
 */
package com.brisarex.amedia;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

import unnamed.DimenConstants;
import unnamed.PendingButton;
import unnamed.StringConstants;
import unnamed.StyleConstants;
import unnamed.ViewIdConstants;

public abstract class ABaseMediaDialog extends DialogFragment {
    /**
     * Holds the runtime class's simple name, e.g. "AAudioDialog" for that subclass.
     */
    public final String tag = this.getClass().getSimpleName();

    /**
     * Collects buttons requested through addButton before getView() is available; onViewCreated
     * replays and clears them.
     */
    public ArrayList<PendingButton> pendingButtons = new ArrayList<>();

    /**
     * Style, colour and text fields hold resource ids or colour ints that onViewCreated applies.
     * Zero is the default for the styles and colours.
     */
    public static class BaseConfigurator implements Parcelable {
        public int themeRes;
        public int backgroundColor;
        public int filenameColor;
        public int closeButtonStyle;
        public int extraStyle;
        public int errorTitleStyle;
        public int errorMessageStyle;

        public int closeButtonText;
        public int errorTitleText;
        public int errorMessageText;

        public Uri uri;
        public String filename;

        /**
         * Reads the fields in exactly the order writeToParcel writes them, so any field added or
         * reordered must be changed in both methods.
         */
        public BaseConfigurator(Parcel in) {
            filename = in.readString();
            themeRes = in.readInt();
            backgroundColor = in.readInt();
            filenameColor = in.readInt();
            closeButtonStyle = in.readInt();
            extraStyle = in.readInt();
            errorTitleStyle = in.readInt();
            errorMessageStyle = in.readInt();

            closeButtonText = in.readInt();
            errorTitleText = in.readInt();
            errorMessageText = in.readInt();

            // writeValue/readValue handle a null URI, which a plain Parcelable write would not.
            uri = (Uri) in.readValue(Uri.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(filename);
            out.writeInt(themeRes);
            out.writeInt(backgroundColor);
            out.writeInt(filenameColor);
            out.writeInt(closeButtonStyle);
            out.writeInt(extraStyle);
            out.writeInt(errorTitleStyle);
            out.writeInt(errorMessageStyle);

            out.writeInt(closeButtonText);
            out.writeInt(errorTitleText);
            out.writeInt(errorMessageText);

            out.writeValue(uri);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The creator always builds the base class, so a subclass configurator comes back as
         * BaseConfigurator after a parcel round trip; the dialogs read it as a BaseConfigurator.
         */
        public static final Parcelable.Creator<BaseConfigurator> CREATOR = new Parcelable.Creator<BaseConfigurator>() {
            public BaseConfigurator createFromParcel(Parcel in) {
                return new BaseConfigurator(in);
            }

            @Override
            public BaseConfigurator[] newArray(int size) {
                return new BaseConfigurator[size];
            }
        };

        /**
         * A filenameColor of 0 means onViewCreated keeps the layout's text colour, while a
         * backgroundColor of 0 is still applied as a fully transparent colour.
         */
        public BaseConfigurator(Uri uri) {
            this.themeRes = StyleConstants.AppTheme;
            this.backgroundColor = 0;
            this.filenameColor = 0;
            this.closeButtonStyle = 0;
            this.extraStyle = 0;
            this.errorTitleStyle = 0;
            this.errorMessageStyle = 0;

            this.closeButtonText = StringConstants.Button_Close;
            this.errorTitleText = StringConstants.Error_OpenFileTitle;
            this.errorMessageText = StringConstants.Error_OpenFileMessage;

            this.uri = null;
            this.filename = "";

            this.uri = uri;
        }

        /**
         * The base returns a plain DialogFragment; each subclass overrides this so that build()
         * produces its own dialog type.
         */
        public DialogFragment createFragment() { return new DialogFragment();}

        /**
         * Stores this configurator under the key "000", which onCreate must read with the same
         * key.
         */
        public DialogFragment build() {
            Bundle arguments = new Bundle();
            arguments.putParcelable("000", this);

            DialogFragment fragment = createFragment();
            fragment.setArguments(arguments);
            return fragment;
        }
}

    /**
     * Filled in onCreate from the fragment arguments; it stays null when the fragment has no
     * arguments.
     */
    public BaseConfigurator configurator = null;

    /**
     * Before the view exists, the request is only queued. After that, the margin is converted from
     * dp to pixels with rounding, e.g. 8 dp at density 2.75 gives 22.5 and then 22 px. The new
     * ImageView is appended after any existing children of buttonsHolder.
     */
    public void addButton(int icon, int marginEnd, View.OnClickListener listener) {
        View v = getView();
        if (v == null) {
            pendingButtons.add(new PendingButton(icon, marginEnd, listener));
            return;
        }

        final Context context = getContext();

        final float scale = context.getResources().getDisplayMetrics().density;
        int pixels = (int) (marginEnd * scale + 0.5f);

        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        imgParams.setMarginEnd(pixels);
        ImageView btn = new ImageView(context);
        btn.setLayoutParams(imgParams);
        btn.setImageResource(icon);
        btn.setOnClickListener(listener);
        LinearLayout buttonsHolder = v.findViewById(ViewIdConstants.buttonsHolder);
        buttonsHolder.addView(btn);
        buttonsHolder.invalidate();
    }



    public abstract int getLayoutId();

    /**
     * Does nothing without a view, and skips any error view the layout lacks. Only the message
     * text changes here; the error title keeps the configured text.
     */
    public void showError(String message) {
        View v = getView();

        if (v == null)
            return;

        View errorHolder = v.findViewById(ViewIdConstants.errorHolder);
        if(errorHolder != null)
            errorHolder.setVisibility(View.VISIBLE);

        TextView errorMessageView = v.findViewById(ViewIdConstants.errorMessage);
        if (errorMessageView != null)
            errorMessageView.setText(message);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the configurator stays null, and onViewCreated then configures nothing.
        if (getArguments() == null)
            return;

        configurator = getArguments().getParcelable("000");
        // setStyle has to run here in onCreate, before the dialog is created, for STYLE_NO_TITLE
        // and the configured theme to take effect.
        setStyle(STYLE_NO_TITLE, configurator.themeRes);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment attaches the returned view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        final Dialog dialog = getDialog();
        Window window = dialog != null ? dialog.getWindow() : null;
        if (window != null) {
            // Applied on every resume. FLAG_SECURE blocks screenshots of the dialog window and
            // keeps it off non-secure displays.
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    public void onViewCreated(final View v, @Nullable Bundle savedInstanceState) {
        // Without a configurator or URI none of the view is configured, and queued buttons stay
        // pending.
        if (configurator == null || configurator.uri == null)
            return;

        // Every shared view below is looked up as optional, so a subclass layout may leave any of
        // them out.
        View contentHolder = v.findViewById(ViewIdConstants.contentHolder);
        if (contentHolder != null)
            contentHolder.setBackgroundColor(configurator.backgroundColor);

        View backBtn = v.findViewById(ViewIdConstants.backBtn);
        if (backBtn != null) {
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }

        Button closeBtn = v.findViewById(ViewIdConstants.closeBtn);
        if (closeBtn != null) {
            // Clearing the background removes the button's default drawable, so only the styled
            // text shows.
            closeBtn.setBackground(null);
            closeBtn.setTextAppearance(configurator.closeButtonStyle);
            closeBtn.setText(configurator.closeButtonText);
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }

        TextView errorTitleView = v.findViewById(ViewIdConstants.errorTitle);
        if (errorTitleView != null) {
            errorTitleView.setTextAppearance(configurator.errorTitleStyle);
            errorTitleView.setText(configurator.errorTitleText);
        }

        TextView errorMessageView = v.findViewById(ViewIdConstants.errorMessage);
        if (errorMessageView != null) {
            errorMessageView.setTextAppearance(configurator.errorMessageStyle);
            errorMessageView.setText(configurator.errorMessageText);
        }

        TextView filenameView = v.findViewById(ViewIdConstants.filename);
        if (filenameView != null) {
            if (configurator.filenameColor != 0)
                filenameView.setTextColor(configurator.filenameColor);
            filenameView.setText(configurator.filename);

            // Autosizing needs API 26. The text_small and text_medium dimensions are converted
            // from pixels back to sp, e.g. 36 px at scaledDensity 3 gives 12 sp. The text then
            // scales between those two sizes in 1 sp steps.
            if (Build.VERSION.SDK_INT >= 26) {
                Resources  r = getResources();
                filenameView.setAutoSizeTextTypeUniformWithConfiguration(
                        Math.round(r.getDimension(DimenConstants.text_small) / r.getDisplayMetrics().scaledDensity),
                        Math.round(r.getDimension(DimenConstants.text_medium) / r.getDisplayMetrics().scaledDensity), 1,
                        TypedValue.COMPLEX_UNIT_SP);
            }
        }

        // Replays the queued buttons now that getView() is non-null, then clears the queue so a
        // recreated view does not add them twice.
        for (PendingButton info : pendingButtons) {
            addButton(info.icon, info.marginEnd, info.listener);
        }
        pendingButtons.clear();
    }
}
