/*
 * Cancel handler for an Options dialog; its body is empty, so cancelling changes no state.
 */
package com.velnonor.free;

import android.content.DialogInterface;

class OptionsCancelListener implements DialogInterface.OnCancelListener {
    final Options options;
    OptionsCancelListener(Options activity) {
        this.options = activity;
    }

    public void onCancel(DialogInterface dialogInterface) {
    }
}
