/*
 * Opens a help dialog inflated from diet_help_dialog, with the bottom dialog style, over this
 * activity. Taps outside do not dismiss it. Its close button gets a HelpDialogCloseListener built
 * on this activity.
 */
package com.veltedor.btlinker;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.xinruizhi.btlinker.R;

public class DietHelpDialog extends BaseActivity {
    View helpView;

    Dialog helpDialog;

    private void bindCloseButton() {
        ((Button) helpView.findViewById(R.id.close)).setOnClickListener(new HelpDialogCloseListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        helpView = LayoutInflater.from(this).inflate(R.layout.diet_help_dialog, null);
        helpDialog = new Dialog(this, R.style.MyDialogStyleBottom);
        helpDialog.setContentView(helpView);
        helpDialog.show();
        helpDialog.setCanceledOnTouchOutside(false);
        // helpView must already be inflated here, because the close button is looked up inside it.
        bindCloseButton();
    }

}
