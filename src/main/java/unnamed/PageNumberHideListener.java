package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

import com.brisarex.adocuments.ADocumentDialog;

/**
 * Ends the fade-out of the document viewer's page number: when the fade runs to its end the
 * number becomes INVISIBLE, unless the dialog has since replaced its page number view.
 */
public class PageNumberHideListener extends AnimatorListenerAdapter {
    public final ADocumentDialog dialog;
    public final TextView view;
    public boolean canceled = false;

    public PageNumberHideListener(ADocumentDialog dialog, TextView view) {
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // cancel() is followed by onAnimationEnd, and this flag stops the hide there.
        canceled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A new page number view must stay visible, even after the old one's fade has ended.
        if (!canceled && dialog.pageNumView == view)
            view.setVisibility(View.INVISIBLE);
    }
}
