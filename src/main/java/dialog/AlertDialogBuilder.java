package dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.InsetDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.b_2;
import androidx.appcompat.app.w_2;

import com.google.android.material.button.MaterialButton;

import io.sentry.g1_2;

/**
 * Dialog builder that shows its own inflated view holding a title, a message and one action
 * button.
 */
public class AlertDialogBuilder extends b_2.a_2 {
    private View contentView;
    private b_2 dialog;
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
        n(this.contentView);
    }

    @Override
    public b_2 a() {
        // Keeps the created dialog so dismissDialog and the button click can reach it.
        this.dialog = super.a();
        return this.dialog;
    }

    @Override
    public b_2 o() {
        try {
            this.dialog = super.o();
            // Set before the background change, so it still holds if that change fails.
            this.dialog.setCancelable(false);
            ((InsetDrawable) this.dialog.getWindow().getDecorView().getBackground()).setAlpha(0);
        } catch (Exception e) {
            // A failure, such as a non-InsetDrawable background, is reported, and the dialog is
            // still returned.
            g1_2.g(e);
        }
        return this.dialog;
    }

    public void dismissDialog() {
        w_2 dialog = this.dialog;
        // Does nothing before a dialog is created or when dismissible is false.
        if (dialog != null && this.dismissible) {
            dialog.dismiss();
        }
    }

    @Override
    public AlertDialogBuilder g(CharSequence charSequence) {
        this.contentView.findViewById(2131362190).setVisibility(0);
        ((TextView) this.contentView.findViewById(2131362190)).setText(charSequence);
        return this;
    }

    @Override
    public AlertDialogBuilder j(int i, DialogInterface.OnClickListener onClickListener) {
        return setActionButton(b().getString(i), onClickListener);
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
    public AlertDialogBuilder l(int i) {
        return m(b().getString(i));
    }

    @Override
    public AlertDialogBuilder m(CharSequence charSequence) {
        // Reveals the view that initView hid, then sets its text.
        this.contentView.findViewById(2131362191).setVisibility(0);
        ((TextView) this.contentView.findViewById(2131362191)).setText(charSequence);
        return this;
    }
}
