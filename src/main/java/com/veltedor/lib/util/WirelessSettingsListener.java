/*
 * Dialog button handler that opens the system wireless settings screen through the Context it was
 * built with. It is used when no network is available.
 */
package com.veltedor.lib.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class WirelessSettingsListener implements DialogInterface.OnClickListener {

	private final Context context;

	WirelessSettingsListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}
