/*
 * Shows a bottom dialog with one wheel whose choices depend on the "choose" string in the
 * launching intent: speech actions, reminder modes (also used for sHeight and sWeight), update
 * intervals or bell sounds. Each choice's value is its index and its label a string resource; the
 * first choice starts flagged and shown. A MusicPlayer is created for the screen and stopped when
 * back is pressed. The listener, adapter and button classes all receive this activity.
 */
package com.veltedor.btlinker;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.xinruizhi.btlinker.R;
import com.veltedor.share.MusicPlayer;
import com.veltedor.wheel.OnEndFlingListener;
import com.veltedor.wheel.WheelView;

import java.util.ArrayList;

public class WheelSettingsActivity extends BaseActivity
{
	/**
	 * Items for the speech wheel; every other key fills remindItems instead.
	 */
	ArrayList speechItems = new ArrayList();
	ArrayList remindItems = new ArrayList();
	int selectedValue;
	TextView valueText = null;
	WheelView wheel = null;
	String title;
	private Button okButton, cancelButton;
	String chooseKey;
	MusicPlayer bellPlayer;
	/**
	 * Six labels; an item's value is its index here, so reordering changes which value each label
	 * carries.
	 */
	private final int[] speechLabels = { R.string.tell_time,R.string.bt_music , R.string.take_pictures ,R.string.hang_up, R.string.app_custom,R.string.Off };
	private final int[] remindLabels = { R.string.bt_shake,R.string.bt_voice , R.string.bt_shake_and_voice,R.string.Off };
	/**
	 * Package-visible, unlike the two arrays above; the update and bells wheels use them as
	 * labels.
	 */
	final int[] updateLabels = {R.string.manual,R.string.one_day,R.string.one_week,R.string.one_month };
	final int[] bellLabels = {R.string.bell_1,R.string.bell_2,R.string.bell_3,R.string.bell_4 };

	/**
	 * valueList holds 0 to 249; shortValueList gets 0 to 4 in its first five slots and keeps zero
	 * in the rest.
	 */
	private final int[] valueList = new int[250];
	private final int[] shortValueList = new int[250];

	private OnEndFlingListener flingListener = new WheelSettingsPickerListener(this);

	/**
	 * Runs once per onCreate on empty item lists; an unknown key leaves the wheel with no items
	 * set.
	 */
	private void populateWheel()
	{
		for (int i = 0; i < 250; i++)
		{
			valueList[i] = i;
		}
		for (int i = 0; i < 5; i++)
		{
			shortValueList[i] = i;
		}
		if (!chooseKey.equals("") && chooseKey != null)
		{
			if (chooseKey.equals("mSpeach"))
			{
				for (int i = 0; i < speechLabels.length; i++)
				{
					speechItems.add(new WheelSettingsItem(this, i,
							speechLabels[i], i == 0));
				}
				((WheelSettingsAdapter) this.wheel.getAdapter())
						.setItems(this.speechItems);
				this.wheel.setSelection(0);

			} else if (chooseKey.equals("mRemind"))
			{
				for (int i = 0; i < remindLabels.length; i++)
				{
					remindItems.add(new WheelSettingsItem(this, i,
							remindLabels[i], i == 0));
				}
				((WheelSettingsAdapter) this.wheel.getAdapter())
						.setItems(this.remindItems);
				this.wheel.setSelection(0);

			} else if (chooseKey.equals("sHeight"))
			{
				for (int i = 0; i < remindLabels.length; i++)
				{
					remindItems.add(new WheelSettingsItem(this, i,
							remindLabels[i], i == 0));
				}
				((WheelSettingsAdapter) this.wheel.getAdapter())
						.setItems(this.remindItems);
				this.wheel.setSelection(0);

			} else if (chooseKey.equals("sWeight"))
			{
				for (int i = 0; i < remindLabels.length; i++)
				{
					remindItems.add(new WheelSettingsItem(this, i,
							remindLabels[i], i == 0));
				}
				((WheelSettingsAdapter) this.wheel.getAdapter())
						.setItems(this.remindItems);
				this.wheel.setSelection(0);

			}else if (chooseKey.equals("update"))
			{
				for (int i = 0; i < updateLabels.length; i++)
				{
					remindItems.add(new WheelSettingsItem(this, i,
							updateLabels[i], i == 0));
				}
				((WheelSettingsAdapter) this.wheel.getAdapter())
						.setItems(this.remindItems);
				this.wheel.setSelection(0);

			}
			else if (chooseKey.equals("bells"))
			{
				for (int i = 0; i < bellLabels.length; i++)
				{
					remindItems.add(new WheelSettingsItem(this, i,
							bellLabels[i], i == 0));
				}
				((WheelSettingsAdapter) this.wheel.getAdapter())
						.setItems(this.remindItems);
				this.wheel.setSelection(0);

			}
		}

	}

	/**
	 * Records the picked index; a repeated value leaves the field as it is.
	 */
	void setSelectedValue(int value)
	{
		if (value != this.selectedValue)
		{
			this.selectedValue = value;
		}
	}
	
	 /**
	  * Lets the activity close first, then stops bellPlayer; bellPlayer is null only before
	  * onCreate creates it.
	  */
	 @Override
	 public void onBackPressed() {
	      super.onBackPressed();
	      if(bellPlayer!=null)
	      {
	    	  bellPlayer.stop();
	    	 
	      } 	 
	 }

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The launching intent must carry extras with a "choose" string, or the equals calls below
		// fail.
		chooseKey = this.getIntent().getExtras().getString("choose");
		// title is set only for mSpeach and mRemind; it stays null for the other keys.
		if (chooseKey.equals("mSpeach"))
		{
			title = getResources().getString(R.string.tell_time);

		} else if (chooseKey.equals("mRemind"))
		{
			title = getResources().getString(R.string.bt_shake);

		} else if (!chooseKey.equals("update"))
		{
			chooseKey.equals("bells");
		}
		// Built on the application context; onBackPressed stops it.
		bellPlayer=new MusicPlayer(getApplicationContext());
		View dialogView = LayoutInflater.from(this).inflate(
				R.layout.wheel_sportway, null);
		Dialog dialog = new Dialog(this, R.style.MyDialogStyleBottom);
		dialog.setContentView(dialogView);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		Display display = getWindowManager().getDefaultDisplay();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Full display width for the dialog, applied when the attributes are set back on the
		// window.
		lp.width = display.getWidth(); // 设置宽度

		dialog.getWindow().setAttributes(lp);
		this.valueText = ((TextView) dialogView.findViewById(R.id.sel_date));

		this.wheel = ((WheelView) dialogView.findViewById(R.id.wheel_month));
		this.wheel.setOnEndFlingListener(this.flingListener);
		this.wheel.setSoundEffectsEnabled(true);
		// Set before populateWheel, which casts the adapter to WheelSettingsAdapter.
		this.wheel.setAdapter(new WheelSettingsAdapter(this, this));
		populateWheel();
		okButton = (Button) dialogView.findViewById(R.id.btn_ok);
		okButton.setOnClickListener(new SettingsConfirmListener(this));
		cancelButton = (Button) dialogView.findViewById(R.id.btn_cencel);
		cancelButton.setOnClickListener(new SettingsCancelListener(this));

	}
}
