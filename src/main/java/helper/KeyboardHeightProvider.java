/*
 * Measures the keyboard as the gap between the bottom of the screen and the bottom of the visible
 * frame of a zero-width popup that resizes for soft input. The constructor configures the popup
 * and posts its showing onto the parent view's queue. From then on, every global layout of the
 * popup view runs measure, which reports only heights that differ from the last one.
 */
package helper;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * An invisible, full-height PopupWindow over the root view that resizes with the soft keyboard;
 * each time the keyboard's height changes the listener hears the new height, whether the
 * keyboard is open and whether the screen is in landscape. It shows itself once the root view is
 * attached.
 */
public class KeyboardHeightProvider extends PopupWindow {

    public interface KeyboardHeightListener {
        void onKeyboardHeightChanged(int height, boolean keyboardOpen, boolean isLandscape);
    }

    private final Activity activity;
    private final WindowManager windowManager;
    private final KeyboardHeightListener listener;
    private final View popupView;
    /**
     * A measured height can never be -1, so the first measure always reports, even a closed
     * keyboard at 0.
     */
    private int lastHeight = -1;

    public KeyboardHeightProvider(Activity activity, WindowManager windowManager, View parentView, KeyboardHeightListener listener) {
        super(activity);
        this.activity = activity;
        this.windowManager = windowManager;
        this.listener = listener;
        this.popupView = new View(activity);
        setContentView(popupView);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Zero width keeps the popup from covering the content, while full height lets its visible
        // frame reach down to the keyboard's top.
        setWidth(0);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0));
        popupView.getViewTreeObserver().addOnGlobalLayoutListener(this::measure);
        parentView.post(() -> {
            // The posted check runs after the parent's current layout pass; if the parent has no
            // window token yet, this post does not show the popup.
            if (!isShowing() && parentView.getWindowToken() != null) {
                showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
            }
        });
    }

    private void measure() {
        Rect visible = new Rect();
        popupView.getWindowVisibleDisplayFrame(visible);
        Point screen = new Point();
        windowManager.getDefaultDisplay().getSize(screen);
        // With a screen height of 2000 and a visible bottom of 1200 the height is 800; Math.max
        // gives 0 if the visible bottom lies below the reported screen height.
        int height = Math.max(screen.y - visible.bottom, 0);
        if (height == lastHeight) {
            return;
        }
        lastHeight = height;
        // Orientation is read at each change, so a rotation that alters the height reports the new
        // orientation along with it.
        boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        listener.onKeyboardHeightChanged(height, height > 0, landscape);
    }
}
