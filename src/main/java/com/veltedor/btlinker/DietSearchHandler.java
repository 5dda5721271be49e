/*
 * A Handler tied to DietSearchActivity whose handleMessage has no cases, so every message it
 * receives is ignored.
 */
package com.veltedor.btlinker;

import android.os.Handler;
import android.os.Message;

class DietSearchHandler extends Handler {
    final DietSearchActivity dietActivity;

    DietSearchHandler(DietSearchActivity activity) {
	super();
	dietActivity = activity;
    }

    public void handleMessage(Message message) {
	switch (message.what) {
	
	}
    }
}
