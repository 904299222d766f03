/*
 * Builds alert dialogs on a custom inflated layout instead of the builder's default alert views.
 * The title, message and single action button live in that content view, and each setter reveals
 * and fills its own part. create and show keep the resulting dialog, which the button's click
 * handler and dismissDialog later act on, so a dialog must be created or shown before dismissal
 * has any effect. show also makes the dialog non-cancelable and its window background transparent,
 * and reports any failure to Sentry.
 */
package dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.InsetDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.button.MaterialButton;

import io.sentry.Sentry;

import reward.earn.talktime.sixer.R;

public class AlertDialogBuilder extends AlertDialog.Builder {
    /**
     * Inflated layout passed to setView; every setter writes into it, so it must exist before any
     * setter runs, which the constructor ensures.
     */
    private View contentView;
    /**
     * Last dialog produced by create or show; null until one of them has run.
     */
    private AlertDialog dialog;
    /**
     * dismissDialog only dismisses while this is true.
     */
    private boolean dismissible = true;

    public AlertDialogBuilder(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Title, message and button stay hidden until they are set.
        this.contentView = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);
        this.contentView.findViewById(R.id.dialog_title).setVisibility(View.GONE);
        this.contentView.findViewById(R.id.dialog_message).setVisibility(View.GONE);
        this.contentView.findViewById(R.id.dialog_button).setVisibility(View.GONE);
        setView(this.contentView);
    }

    @Override
    public AlertDialog create() {
        this.dialog = super.create();
        return this.dialog;
    }

    @Override
    public AlertDialog show() {
        try {
            this.dialog = super.show();
            // Back presses and outside taps cannot close the dialog; the window background is cast
            // to InsetDrawable and made fully transparent so only the custom layout shows.
            this.dialog.setCancelable(false);
            ((InsetDrawable) this.dialog.getWindow().getDecorView().getBackground()).setAlpha(0);
        } catch (Exception e) {
            // Failures are reported, not thrown, so the returned dialog may be null or one that is
            // already showing.
            Sentry.captureException(e);
        }
        return this.dialog;
    }

    public void dismissDialog() {
        if (this.dialog != null && this.dismissible) {
            this.dialog.dismiss();
        }
    }

    @Override
    public AlertDialogBuilder setMessage(CharSequence message) {
        this.contentView.findViewById(R.id.dialog_message).setVisibility(View.VISIBLE);
        ((TextView) this.contentView.findViewById(R.id.dialog_message)).setText(message);
        return this;
    }

    @Override
    public AlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener onClickListener) {
        // Both positive-button overloads route to setActionButton, so the layout's own button is
        // used instead of the builder's.
        return setActionButton(getContext().getString(textId), onClickListener);
    }

    @Override
    public AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener onClickListener) {
        return setActionButton(text, onClickListener);
    }

    public AlertDialogBuilder setActionButton(CharSequence text, final DialogInterface.OnClickListener onClickListener) {
        this.contentView.findViewById(R.id.dialog_button).setVisibility(View.VISIBLE);
        ((MaterialButton) this.contentView.findViewById(R.id.dialog_button)).setText(text);
        this.contentView.findViewById(R.id.dialog_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    // The listener receives the stored dialog and a which value of 0, and the
                    // dialog is dismissed after the listener returns.
                    onClickListener.onClick(AlertDialogBuilder.this.dialog, 0);
                }
                AlertDialogBuilder.this.dismissDialog();
            }
        });
        return this;
    }

    @Override
    public AlertDialogBuilder setTitle(int titleId) {
        return setTitle(getContext().getString(titleId));
    }

    @Override
    public AlertDialogBuilder setTitle(CharSequence title) {
        this.contentView.findViewById(R.id.dialog_title).setVisibility(View.VISIBLE);
        ((TextView) this.contentView.findViewById(R.id.dialog_title)).setText(title);
        return this;
    }
}
