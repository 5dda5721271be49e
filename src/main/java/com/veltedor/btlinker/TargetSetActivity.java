/*
 * Lets the user pick one of six fixed targets and keeps UserPreferences.target in step with the
 * choice. initViews binds the views and restores the current target by calling selectOption.
 * onClick maps each layout id to selectOption, and selectOption redraws all six options and saves
 * the shown value. Because restoring goes through selectOption, opening the screen with one of the
 * six known targets also saves user info once.
 */
package com.veltedor.btlinker;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xinruizhi.btlinker.R;

/**
 * Six target options. Choosing one highlights it, shows its value in calorieText, stores that
 * string in UserPreferences.target and saves user info.
 */
public class TargetSetActivity extends BaseActivity implements View.OnClickListener{
	
	ImageView menuButton;
	/**
	 * Option n uses optionNImage, optionNText and optionNLayout; only the layouts take clicks,
	 * while the image and text change to show the selection.
	 */
	ImageView option1Image,option2Image,option3Image,option4Image,option5Image,option6Image;
	TextView option1Text,option2Text,option3Text,option4Text,option5Text,option6Text,calorieText;
	LinearLayout option1Layout,option2Layout,option3Layout,option4Layout,option5Layout,option6Layout;
	
	
	void initViews(){
		menuButton = (ImageView) findViewById(R.id.menu);
		option1Image = (ImageView) findViewById(R.id.iv1);
		option2Image = (ImageView) findViewById(R.id.iv2);
		option3Image = (ImageView) findViewById(R.id.iv3);
		option4Image = (ImageView) findViewById(R.id.iv4);
		option5Image = (ImageView) findViewById(R.id.iv5);
		option6Image = (ImageView) findViewById(R.id.iv6);
		
		option1Text = (TextView) findViewById(R.id.tv1);
		option2Text = (TextView) findViewById(R.id.tv2);
		option3Text = (TextView) findViewById(R.id.tv3);
		option4Text = (TextView) findViewById(R.id.tv4);
		option5Text = (TextView) findViewById(R.id.tv5);
		option6Text = (TextView) findViewById(R.id.tv6);
		
		calorieText = (TextView) findViewById(R.id.kaluli_tv);
		
		option1Layout = (LinearLayout) findViewById(R.id.lay1);
		option2Layout = (LinearLayout) findViewById(R.id.lay2);
		option3Layout = (LinearLayout) findViewById(R.id.lay3);
		option4Layout = (LinearLayout) findViewById(R.id.lay4);
		option5Layout = (LinearLayout) findViewById(R.id.lay5);
		option6Layout = (LinearLayout) findViewById(R.id.lay6);
		
		// The same listeners are set again in onCreate; setting them twice replaces one listener
		// with the same one, so behaviour does not change.
		option1Layout.setOnClickListener(this);
		option2Layout.setOnClickListener(this);
		option3Layout.setOnClickListener(this);
		option4Layout.setOnClickListener(this);
		option5Layout.setOnClickListener(this);
		option6Layout.setOnClickListener(this);
		
		// calorieText keeps this highlight colour whatever value it shows.
		calorieText.setTextColor(Color.parseColor("#17daff"));
		
		// The stored target is matched as an exact string. Any other value, such as an empty one,
		// highlights nothing, leaves calorieText as the layout set it and saves nothing.
		if (UserPreferences.target.equals("429")) {
			selectOption(R.id.lay1);
		}else if (UserPreferences.target.equals("702")) {
			selectOption(R.id.lay2);
		}else if (UserPreferences.target.equals("351")) {
			selectOption(R.id.lay3);
		}else if (UserPreferences.target.equals("585")) {
			selectOption(R.id.lay4);
		}else if (UserPreferences.target.equals("507")) {
			selectOption(R.id.lay5);
		}else if (UserPreferences.target.equals("897")) {
			selectOption(R.id.lay6);
		}
	}
	/**
	 * Resets all six options to their normal look, then highlights id. Options 2 and 4 share the
	 * jf drawables. An id that isn't one of the six still rewrites and saves UserPreferences.target from
	 * calorieText's current text.
	 */
	@SuppressLint("ResourceAsColor") void selectOption(int id){
		// Clearing every option first means at most one option is highlighted after each call.
		option1Text.setTextColor(Color.WHITE);
		option2Text.setTextColor(Color.WHITE);
		option3Text.setTextColor(Color.WHITE);
		option4Text.setTextColor(Color.WHITE);
		option5Text.setTextColor(Color.WHITE);
		option6Text.setTextColor(Color.WHITE);
		
		option1Image.setImageResource(R.drawable.rcbj_img_nomal);
		option2Image.setImageResource(R.drawable.jf_img_nomal);
		option3Image.setImageResource(R.drawable.zsm_img_nomal);
		option4Image.setImageResource(R.drawable.jf_img_nomal);
		option5Image.setImageResource(R.drawable.st_img_nomal);
		option6Image.setImageResource(R.drawable.kryd_img_nomal);
		
		if (id == R.id.lay1) {
			option1Text.setTextColor(Color.parseColor("#17daff"));
			option1Image.setImageResource(R.drawable.rcbj_img_press);
			calorieText.setText("429");
		}else if (id == R.id.lay2) {
			option2Text.setTextColor(Color.parseColor("#17daff"));
			option2Image.setImageResource(R.drawable.jf_img_press);
			calorieText.setText("702");
		}else if (id == R.id.lay3) {
			option3Text.setTextColor(Color.parseColor("#17daff"));
			option3Image.setImageResource(R.drawable.zsm_img_press);
			calorieText.setText("351");
		}else if (id == R.id.lay4) {
			option4Text.setTextColor(Color.parseColor("#17daff"));
			option4Image.setImageResource(R.drawable.jf_img_press);
			calorieText.setText("585");
		}else if (id == R.id.lay5) {
			option5Text.setTextColor(Color.parseColor("#17daff"));
			option5Image.setImageResource(R.drawable.st_img_press);
			calorieText.setText("507");
		}else if (id == R.id.lay6) {
			option6Text.setTextColor(Color.parseColor("#17daff"));
			option6Image.setImageResource(R.drawable.kryd_img_press);
			calorieText.setText("897");
		}
		// Reading the value back from calorieText keeps the stored target equal to the text on
		// screen; choosing the third option stores "351".
		UserPreferences.target = calorieText.getText().toString();
		UserPreferences.saveUserInfo();
	}
	@Override
	public void onClick(View view) {
		// Only R.id.menu and the six layout ids do anything; R.id.menu closes the screen without
		// touching the target.
		switch (view.getId()) {
		case R.id.menu:
			finish();
			break;
		case R.id.lay1:
			selectOption(R.id.lay1);
			break;
		case R.id.lay2:
			selectOption(R.id.lay2);
			break;
		case R.id.lay3:
			selectOption(R.id.lay3);
			break;
		case R.id.lay4:
			selectOption(R.id.lay4);
			break;
		case R.id.lay5:
			selectOption(R.id.lay5);
			break;
		case R.id.lay6:
			selectOption(R.id.lay6);
			break;

		default:
			break;
		}
	}
	/*
	 * 重写部分
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.targetset);
		// Has to run before the lines below, because it binds the layouts and menuButton they use.
		initViews();
		option1Layout.setOnClickListener(this);
		option2Layout.setOnClickListener(this);
		option3Layout.setOnClickListener(this);
		option4Layout.setOnClickListener(this);
		option5Layout.setOnClickListener(this);
		option6Layout.setOnClickListener(this);
		// The menu icon gets its listener only here, which is what lets the R.id.menu case of
		// onClick fire.
		menuButton.setOnClickListener(this);
	}
	

}
