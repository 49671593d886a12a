/*
 * A dialog with no title that shows the quit layout. Its OK and cancel buttons get their click
 * handlers from the caller through setOkListener and setCancelListener.
 */
package com.brarifen.mall.bbc.utils.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.brarifen.mall.bbc.R;

public final class PopupDialog extends Dialog {

    private Button cancelButton;
    private Button okButton;
    private LayoutInflater inflater;


    public PopupDialog(Context context)
    {
        super(context);

        // The no-title feature must be requested before setContentView, which is why this call
        // comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.inflater = LayoutInflater.from(context);
        View view =  inflater.inflate(R.layout.dialog_quit, null);

        this.okButton = (Button) view.findViewById(R.id.dialog_btn_ok);
        this.cancelButton = (Button) view.findViewById(R.id.dialog_btn_cancel);
        this.setContentView(view);
    }

    /**
     * A button given no listener through these setters does nothing when pressed, and that
     * includes not closing the dialog.
     */
    public final void setOkListener(View.OnClickListener listener) {
        this.okButton.setOnClickListener(listener);
    }

    public final void setCancelListener(View.OnClickListener listener) {
        this.cancelButton.setOnClickListener(listener);
    }
}
