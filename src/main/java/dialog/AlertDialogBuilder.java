package dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.InsetDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import com.google.android.material.button.MaterialButton;

import io.sentry.Sentry;

/**
 * Dialog builder that shows its own inflated view holding a title, a message and one action
 * button.
 */
public class AlertDialogBuilder extends AlertDialog.Builder {
    private View contentView;
    private AlertDialog dialog;
    private boolean dismissible = true;

    public AlertDialogBuilder(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Title, message and button stay hidden until they are set.
        this.contentView = LayoutInflater.from(context).inflate(2131558443, null);
        this.contentView.findViewById(2131362191).setVisibility(8);
        this.contentView.findViewById(2131362190).setVisibility(8);
        this.contentView.findViewById(2131362189).setVisibility(8);
        setView(this.contentView);
    }

    @Override
    public AlertDialog create() {
        // Keeps the created dialog so dismissDialog and the button click can reach it.
        this.dialog = super.create();
        return this.dialog;
    }

    @Override
    public AlertDialog show() {
        try {
            this.dialog = super.show();
            // Set before the background change, so it still holds if that change fails.
            this.dialog.setCancelable(false);
            ((InsetDrawable) this.dialog.getWindow().getDecorView().getBackground()).setAlpha(0);
        } catch (Exception e) {
            // A failure, such as a non-InsetDrawable background, is reported, and the dialog is
            // still returned.
            Sentry.captureException(e);
        }
        return this.dialog;
    }

    public void dismissDialog() {
        AppCompatDialog dialog = this.dialog;
        // Does nothing before a dialog is created or when dismissible is false.
        if (dialog != null && this.dismissible) {
            dialog.dismiss();
        }
    }

    @Override
    public AlertDialogBuilder setMessage(CharSequence charSequence) {
        this.contentView.findViewById(2131362190).setVisibility(0);
        ((TextView) this.contentView.findViewById(2131362190)).setText(charSequence);
        return this;
    }

    @Override
    public AlertDialogBuilder setPositiveButton(int i, DialogInterface.OnClickListener onClickListener) {
        return setActionButton(getContext().getString(i), onClickListener);
    }

    @Override
    public AlertDialogBuilder setPositiveButton(CharSequence charSequence, DialogInterface.OnClickListener onClickListener) {
        return setActionButton(charSequence, onClickListener);
    }

    public AlertDialogBuilder setActionButton(CharSequence charSequence, final DialogInterface.OnClickListener onClickListener) {
        this.contentView.findViewById(2131362189).setVisibility(0);
        ((MaterialButton) this.contentView.findViewById(2131362189)).setText(charSequence);
        // A later call replaces this listener.
        this.contentView.findViewById(2131362189).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogInterface.OnClickListener listener = onClickListener;
                if (listener != null) {
                    // The listener receives which=0 and the dialog as created at click time.
                    listener.onClick(AlertDialogBuilder.this.dialog, 0);
                }
                // Always dismisses after the listener, even when no listener was given.
                AlertDialogBuilder.this.dismissDialog();
            }
        });
        return this;
    }

    @Override
    public AlertDialogBuilder setTitle(int i) {
        return setTitle(getContext().getString(i));
    }

    @Override
    public AlertDialogBuilder setTitle(CharSequence charSequence) {
        // Reveals the view that initView hid, then sets its text.
        this.contentView.findViewById(2131362191).setVisibility(0);
        ((TextView) this.contentView.findViewById(2131362191)).setText(charSequence);
        return this;
    }
}
