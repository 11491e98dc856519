package albezo.myvideos3dplus.util;

import android.app.Activity;
import android.view.View;

/**
 * Shows and hides the system UI (status bar and navigation bar) through the system UI flags of
 * an anchor view, and tells a listener each time.
 */
public class SystemUiHider {

    /** Hides the status bar. */
    public static final int FLAG_FULLSCREEN = 0x2;

    /** Hides the navigation bar too. */
    public static final int FLAG_HIDE_NAVIGATION = 0x4;

    public interface OnVisibilityChangeListener {
        void onVisibilityChange(boolean visible);
    }

    private final View mAnchorView;
    private final int mFlags;
    private boolean mVisible = true;
    private OnVisibilityChangeListener mOnVisibilityChangeListener;

    private SystemUiHider(Activity activity, View anchorView, int flags) {
        mAnchorView = anchorView;
        mFlags = flags;
    }

    public static SystemUiHider getInstance(Activity activity, View anchorView, int flags) {
        return new SystemUiHider(activity, anchorView, flags);
    }

    /** Starts with the system UI shown, as the window opens. */
    public void setup() {
        // Only the flag is reset; no system UI flags are set and the listener is not called.
        mVisible = true;
    }

    public void hide() {
        // Low profile is always set, dimming the bars even when neither flag is given.
        int uiFlags = View.SYSTEM_UI_FLAG_LOW_PROFILE;
        if ((mFlags & FLAG_FULLSCREEN) != 0) uiFlags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        if ((mFlags & FLAG_HIDE_NAVIGATION) != 0) uiFlags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        mAnchorView.setSystemUiVisibility(uiFlags);
        setVisible(false);
    }

    public void show() {
        // This clears every flag that hide set, including low profile.
        mAnchorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        setVisible(true);
    }

    public void toggle() {
        // The choice follows mVisible, not the system's actual state, so changes the system makes
        // itself go unnoticed.
        if (mVisible) {
            hide();
        } else {
            show();
        }
    }

    public void setOnVisibilityChangeListener(OnVisibilityChangeListener listener) {
        mOnVisibilityChangeListener = listener;
    }

    private void setVisible(boolean visible) {
        mVisible = visible;
        // The listener hears every hide and show, even when the state did not change.
        if (mOnVisibilityChangeListener != null) {
            mOnVisibilityChangeListener.onVisibilityChange(visible);
        }
    }
}
