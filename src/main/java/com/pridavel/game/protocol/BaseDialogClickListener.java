/*
 * Callbacks that ProtocolBaseDialog calls for clicks on its confirm and cancel buttons.
 */
package com.pridavel.game.protocol;

import android.view.View;

public interface BaseDialogClickListener {
    void performConfirm(View view);

    void performCancel(View view);
}
