package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.Privivel.R;

/**
 * Small popup with an optional title and message and a column of option buttons, each with an
 * icon. An option takes the button style and icon colour set at the time it is added; an option
 * added with a null listener is shown but does nothing. The listeners close the dialog themselves.
 */
public class OptionsDialog extends Dialog {

    /** Text style of a normal option. */
    public int buttonStyle = R.style.ButtonBase_TextButton;
    /** Text style of a highlighted option, such as the current choice. */
    public int pressedButtonStyle = R.style.ButtonBase_TextButton_PressedHighlight;
    /** Theme attributes of the icon colour of normal and highlighted options; 0 leaves icons as they are. */
    public int iconColorAttr = 0;
    public int highlightedIconColorAttr = 0;

    public final TextView titleView;
    public final TextView messageView;
    public final LinearLayout optionsHolder;

    public OptionsDialog(Context context, boolean cancelable) {
        super(context);
        // Must come before setContentView, or the window feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_options);
        setCancelable(cancelable);
        // Touching outside closes the dialog exactly when Back does.
        setCanceledOnTouchOutside(cancelable);
        this.titleView = findViewById(R.id.optionsTitle);
        this.messageView = findViewById(R.id.optionsMessage);
        this.optionsHolder = findViewById(R.id.optionsHolder);
    }

    @Override
    public void setTitle(CharSequence title) {
        this.titleView.setText(title);
        // A null or empty title hides the view, so no blank row remains.
        this.titleView.setVisibility(title != null && title.length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getText(titleId));
    }

    public void setMessage(int messageId) {
        this.messageView.setText(messageId);
        // Unlike setTitle, the message is shown once set, without checking for empty text.
        this.messageView.setVisibility(View.VISIBLE);
    }

    /**
     * Affects only options added afterwards; buttons already added keep their colours.
     */
    public void setIconColorAttrs(int iconColorAttr, int highlightedIconColorAttr) {
        this.iconColorAttr = iconColorAttr;
        this.highlightedIconColorAttr = highlightedIconColorAttr;
    }

    /**
     * Adds an option in the current button style, or in the highlighted style and icon colour
     * when highlighted is set. divider draws a line below it, for an option that has another one
     * after it.
     */
    public void addOption(int textId, int iconId, View.OnClickListener listener, boolean highlighted, boolean divider) {
        addOption(textId, iconId, highlighted ? this.pressedButtonStyle : this.buttonStyle,
                highlighted ? this.highlightedIconColorAttr : this.iconColorAttr, listener, divider);
    }

    /**
     * Adds an option in the given style with the normal icon colour.
     */
    public void addButton(int textId, int iconId, int style, View.OnClickListener listener, boolean divider) {
        addOption(textId, iconId, style, this.iconColorAttr, listener, divider);
    }

    private void addOption(int textId, int iconId, int style, int iconColorAttr, View.OnClickListener listener, boolean divider) {
        Context context = getContext();
        // The style serves as both theme and default style, so the button's attributes and any
        // theme-dependent values resolve from it.
        Button button = new Button(new ContextThemeWrapper(context, style), null, 0, style);
        button.setText(textId);
        button.setAllCaps(false);
        Drawable icon = ContextCompat.getDrawable(context, iconId);
        if (icon != null) {
            // Without mutate, the tint would spread to every other user of the same cached
            // drawable.
            icon = icon.mutate();
            if (iconColorAttr != 0) {
                // SRC_IN paints every opaque pixel with the attribute's colour, keeping the icon's
                // shape.
                icon.setColorFilter(MonogramHelper.resolveThemeAttribute(context, iconColorAttr), PorterDuff.Mode.SRC_IN);
            }
            button.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
            // 16 dp between the icon and the text.
            button.setCompoundDrawablePadding(MonogramHelper.dpToPx(16));
        }
        button.setGravity(android.view.Gravity.START | android.view.Gravity.CENTER_VERTICAL);
        // With a null listener the button still reacts to a press but does nothing.
        button.setOnClickListener(listener);
        this.optionsHolder.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (divider) {
            View line = new View(context);
            line.setBackgroundColor(MonogramHelper.resolveThemeAttribute(context, R.attr.theme_color_background_list_selected));
            // The divider is one pixel high, not one dp, whatever the screen density.
            this.optionsHolder.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }
}
