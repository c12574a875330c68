/*
 * Shows a banner in a title-less dialog whose only content is a FrameLayout. Callers add the ad
 * view to getView, and move or size the dialog by reading and writing back its window attributes.
 */
package com.lanvelor.fnsdk.tool.adv;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * A dialog holding one container view, in which a banner is shown.
 */
public class BannerDialog extends Dialog {
    private final FrameLayout mContainer;

    public BannerDialog(Activity activity) {
        super(activity);
        // This has to come before setContentView, because Android rejects window features
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContainer = new FrameLayout(activity);
        setContentView(mContainer);
    }

    public ViewGroup getView() {
        return mContainer;
    }

    public WindowManager.LayoutParams getAttributes() {
        return getWindow().getAttributes();
    }

    public void setDialogAttributes(WindowManager.LayoutParams attributes) {
        getWindow().setAttributes(attributes);
    }
}
