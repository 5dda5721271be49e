/*
 * Closes DownLoadDialog with result code 1. The caller can read that code to tell a confirm from
 * the cancel listener's plain finish.
 */
package com.veltedor.btlinker;

import android.view.View;

class DownLoadConfirmListener implements android.view.View.OnClickListener
{

    public void onClick(View view)
    {
        dialog.setResult(1);
        dialog.finish();
    }

    final DownLoadDialog dialog;

    DownLoadConfirmListener(DownLoadDialog activity)
    {
        dialog = activity;
    }
}
