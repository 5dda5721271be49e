/*
 * Closes DownLoadDialog without setting a result, so its caller gets the default canceled result.
 */
package com.veltedor.btlinker;

import android.view.View;

class DownLoadCancelListener
    implements android.view.View.OnClickListener
{

    public void onClick(View view)
    {
        dialog.finish();
    }

    final DownLoadDialog dialog;

    DownLoadCancelListener(DownLoadDialog activity)
    {
        dialog = activity;
    }
}
