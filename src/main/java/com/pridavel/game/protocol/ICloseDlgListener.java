/*
 * Callback that ProtocolBaseDialog runs when the dialog is cancelled.
 */
package com.pridavel.game.protocol;

public interface ICloseDlgListener {
    void onCloseDlg();
}
