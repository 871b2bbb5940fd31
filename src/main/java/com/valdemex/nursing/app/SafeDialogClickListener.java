/*
 * Wraps a dialog click listener and drops its reference once the dialog's decor view leaves its
 * window; after that, clicks do nothing.
 */
package com.valdemex.nursing.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewTreeObserver;

public final class SafeDialogClickListener implements DialogInterface.OnClickListener {
    private DialogInterface.OnClickListener listener;

    private SafeDialogClickListener(DialogInterface.OnClickListener listener) {
        super();
        this.listener = listener;
    }

    public static SafeDialogClickListener wrap(DialogInterface.OnClickListener listener) {
        return new SafeDialogClickListener(listener);
    }

    /**
     * The dialog's window must exist. Unless this is called, the wrapper keeps the listener and
     * forwards clicks for as long as it lives.
     */
    public void bindToDialog(Dialog dialog) {
        ViewTreeObserver vto = dialog.getWindow().getDecorView().getViewTreeObserver();
        vto.addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener() {
            @Override
            public void onWindowAttached() {

            }

            @Override
            public void onWindowDetached() {
                listener = null;
            }
        });
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Null after the window detaches, so late clicks are ignored.
        if (listener != null) {
            listener.onClick(dialog, which);
        }
    }
}
