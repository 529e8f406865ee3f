/*
 * Inflates a card layout and fills its server, issued and fingerprint text views, showing the
 * fingerprint on two lines with its ends colored.
 */
package com.Privivel.ui.components;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Privivel.R;

public class CardInfoView extends LinearLayout {

    public final TextView serverView;
    public final TextView issuedView;
    public final TextView fingerprintView;

    public CardInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The layout is inflated into this view before the lookups, so findViewById finds its
        // children.
        inflate(context, R.layout.component_cardinfo, this);

        serverView = findViewById(R.id.server);
        issuedView = findViewById(R.id.issued);
        fingerprintView = findViewById(R.id.fingerprint);
    }

    /**
     * A null value leaves the view unchanged, and the input needs at least 5 characters or
     * substring throws. Example: 40 characters become two halves of 20 joined by the break tag, 44
     * in total. Characters 0 to 3 are red, 4 to 38 are gray (including the tag) and 39 to 43 are
     * red.
     */
    public void setFingerprint(String fingerprint) {
        if (fingerprint == null)
            return;
        Resources res = getResources();
        String f1 = fingerprint.substring(0, fingerprint.length() / 2);
        String f2 = fingerprint.substring(fingerprint.length() / 2);
        fingerprint = f1 + "<br>" + f2;
        String formatted = "<font color='" + res.getColor(R.color.red, null) + "'>" + fingerprint.substring(0, 4) + "</font>"
                + "<font color='" + res.getColor(R.color.theme_gray, null) + "'>" + fingerprint.substring(4, fingerprint.length() - 5) + "</font>"
                + "<font color='" + res.getColor(R.color.red, null) + "'>" + fingerprint.substring(fingerprint.length() - 5) + "</font>";
        fingerprintView.setText(Html.fromHtml(formatted));
    }


    public void setIssued(String issued) {
        issuedView.setText(issued);
    }

    public void setServer(String server) {
        serverView.setText(server);
    }
}
