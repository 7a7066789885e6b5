/*
 * Base for the protocol dialogs. The constructor inflates a shared layout with a title and confirm
 * and cancel buttons. onCreate then asks the subclass to fill the center area through
 * addContentView, usually by calling addCenterView. Button clicks go to the
 * BaseDialogClickListener, and a cancel goes to the ICloseDlgListener.
 */
package com.pridavel.game.protocol;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unity3d.player.R;

public abstract class ProtocolBaseDialog extends Dialog implements View.OnClickListener {

    protected Context mContext;
    private BaseDialogClickListener mListener;

    public ProtocolBaseDialog(Context context, String title, View centerView) {
        super(context);
        mContext = context;
        setContentView(R.layout.protocol_base_dialog);
        ((TextView) findViewById(R.id.title)).setText(title);
        findViewById(R.id.confirm).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView();
    }

    protected abstract void addContentView();

    protected void addCenterView(View view) {
        ((ViewGroup) findViewById(R.id.center)).addView(view);
    }

    /**
     * Must be set before a button can be clicked, since onClick calls it without a null check.
     */
    public void setOnclickListener(BaseDialogClickListener listener) {
        mListener = listener;
    }

    /**
     * Replaces any earlier cancel listener; it fires when the dialog is cancelled, for example by
     * the back key, not when the cancel button is clicked.
     */
    public void setICloseDlgListener(final ICloseDlgListener listener) {
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onCloseDlg();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Any other view counts as cancel; only the confirm and cancel buttons register this
        // listener.
        if (view.getId() == R.id.confirm) {
            mListener.performConfirm(view);
        } else {
            mListener.performCancel(view);
        }
    }
}
