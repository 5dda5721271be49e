/*
 * Shows one night of sleep, from 20:00 to 20:00, as a stepped curve and 24 hourly ball views, with
 * a duration for each stage and a quality rating. Sleep records arrive in onDataReceived after
 * queries sent through BleCommandSender. Each hex string is unpacked into a 97-character slot
 * string and stored by date and login in the sleeplibrary table. The table is then reloaded into
 * the static lists dates, sleepData, usernames and times, where index i in each list refers to the
 * same row. showDay(i) joins two consecutive records into one night, and fillStatusArray fills
 * MainActivity.slotModes before fillGraphData reads it. Moving backward asks the device for older
 * days through loadState, and a popup shares a screenshot.
 */
package com.veltedor.btlinker;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xinruizhi.btlinker.R;
import com.veltedor.db.SportDatabaseHelper;
import com.veltedor.layout.FooterRefreshListener;
import com.veltedor.layout.HeaderRefreshListener;
import com.veltedor.layout.PullToRefreshView;
import com.veltedor.lib.bluetooth.BleCommandSender;
import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;
import com.veltedor.share.ShareManager;
import com.veltedor.views.NamedDouble;
import com.veltedor.views.PaintingBall24;
import com.veltedor.views.SleepGraphView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class SleepDataActivity extends BaseActivity implements Handler.Callback,GestureDetector.OnGestureListener, View.OnClickListener,View.OnTouchListener, HeaderRefreshListener, FooterRefreshListener{
    /**
     * Twenty-four views, one per hour of the 20:00-to-20:00 night; fillGraphData gives each one
     * four quarter-hour levels taken from MainActivity.slotModes.
     */
    PaintingBall24 ball01,ball02,ball03,ball04,ball05,ball06;
    PaintingBall24 ball07,ball08,ball09,ball10,ball11,ball12;
    PaintingBall24 ball13,ball14,ball15,ball16,ball17,ball18;
    PaintingBall24 ball19,ball20,ball21,ball22,ball23,ball24;
    /**
     * The same 24 views in hour order, built in onCreate so that fillGraphData can address them as
     * balls[i/4].
     */
    PaintingBall24 balls[];
    private RelativeLayout preLayout;
    private RelativeLayout nextLayout;
    RelativeLayout instructionsLayout;
    RelativeLayout morningDetailLayout;
    RelativeLayout lineDetailLayout;
    
    private ImageView preButton;
    private ImageView nextButton;
    private ImageView menuButton;
    private ImageView shareButton;
    ImageView switchButton;

    PullToRefreshView refreshView;
    private SleepGraphView sleepGraph;
    
    /**
     * NamedDouble points handed to sleepGraph; a new list is built on every fillGraphData call,
     * and the order of its adds is the point index.
     */
    private ArrayList graphData;
    private ArrayList graphPoints;
    
    private TextView dayText;
    private TextView totalTimeText;
    TextView notePointText;
    private TextView activeSleepText;
    private TextView consciousSleepText;
    private TextView simpleSleepText;
    private TextView deepSleepText;
    GestureDetector gestureDetector;
    private RelativeLayout rootLayout;
    private PopupWindow sharePopup;
    private TextView  sinaWeiboText;
    private TextView  qqText;
    private TextView  facebookText;
    private TextView  twitterText;
    private TextView  wechatText;
    
    ShareManager     shareHelper;
    /**
     * Screen width and height divided by a 1080x1920 reference, used only to scale the share popup
     * offsets.
     */
    float      scaleX,scaleY;
    Bitmap  shareBitmap;
    /**
     * Quarter-hour slot counts for each stage of the night on screen; fillGraphData resets and
     * recounts them, and showDay sets totalCount from three of them.
     */
    private int activeCount=0;
    private int middleCount=0;
    private int lightCount=0;
    private int deepCount=0;
    private int totalCount=0;
    /**
     * Parallel lists refilled by loadSleepRecords in date order, holding only rows of the current
     * login. Because they are static they outlive any one instance of this activity.
     */
    public static   List usernames=new ArrayList();
    public static   List   sleepData=new ArrayList();
    public static   List dates=new ArrayList();
    public static   List  times =new ArrayList();
    /**
     * currentIndex is the record shown, kept within 0..dayCount-1 by onClick; dayCount is the row
     * count that loadSleepRecords returned.
     */
    int  currentIndex=0;
    int  dayCount=0;
    int  tempIndex =0;
    Handler  uiHandler=new Handler();
    /**
     * Two-digit hour string recorded when a sleep query is sent; showDay parses it to decide which
     * pair of records forms the night.
     */
    String currentHour="";
    private String todaySleepData="";
    private String yesterdaySleepData="";
    private String sleepQuality="I wish you the best of health.";
    final int initialMode=2;
    int qualityLevel=0;	//睡眠质量等级

    private final int requestCode=101;

    /**
     * Quarter-hour slot indexes (hour*4+minute/15) of the last received start and end times, in
     * the range 0..95 for valid hours and minutes.
     */
    int startPos=0, endPos=0;	//睡眠起止时间范围
	/**
	 * Marks a pending pull-to-refresh; it is cleared when data arrives or when the connection or
	 * scan ends, so the refresh view is closed only once.
	 */
	boolean needsRefresh=false;
	boolean pointViewShown=false;
    /**
     * How many days back the last request reached: 0 before any request, 1 after today's reply,
     * then raised one at a time by requestMoreData up to 20.
     */
    int loadState = 0;	//加载数据天数 
    Handler messageHandler=new SleepDataHandler(this);   
    
    /**
     * 填充曲线数据
     */
    private void fillGraphData(String second,String first, int startPos,int endPos){
    	 // Builds 97 quarter-hour points running from 20:00 of one day to 20:00 of the next.
    	 // Characters 80..96 of second (slot 80 = 20*4) become points 0..16, and characters 0..79
    	 // of first (00:00 to 20:00) become points 17..96. So second needs at least 97 characters
    	 // and first needs at least 80. Heights are 0→1.0, 1→4.0, 2→7.0, 3→10.0, 4 (no data)→11.0,
    	 // and anything else →-0.3. Only codes 0..3 add to deepCount, lightCount, middleCount and
    	 // activeCount.
    	 sleepGraph.invalidate();
    	 
    	 // The loops below only increment these counters, so without this reset the stages of the
    	 // previously shown night would be added in.
    	 deepCount = 0;
		 lightCount = 0;
		 middleCount = 0;
		 activeCount = 0;
		 totalCount = 0;
		 
    	 graphData=new ArrayList();
    	 // Every slot starts at 4, the no-data code, so a side whose string is empty keeps that
    	 // code.
    	 for(int j=0;j<97;j++)
    	 MainActivity.slotCounts[j] = 4;
    	 
    	 int temp=0;
    	 // An empty string fills its part with height 11.0, which is the same height as code 4.
    	 if (second.equals(""))// 第一个second为空
		{
			for (int r = 0; r < 17; r++) {
				graphData.add(new NamedDouble(r + "", 11.0));
			}
		} else {
			for (int r = 80; r < 97; r++, temp++) {
				MainActivity.slotCounts[temp] = second.charAt(r);
				if (MainActivity.slotCounts[temp] == 0) {
					graphData.add(new NamedDouble(temp + "", 1.0));
					deepCount++;
				} else if (MainActivity.slotCounts[temp] == 1) {
					graphData.add(new NamedDouble(temp + "", 4.0));
					lightCount++;
				} else if (MainActivity.slotCounts[temp] == 2) {
					graphData.add(new NamedDouble(temp + "", 7.0));
					middleCount++;
				} else if (MainActivity.slotCounts[temp] == 3) {
					graphData.add(new NamedDouble(temp + "", 10.0));
					activeCount++;
				}else if (MainActivity.slotCounts[temp] == 4) {
					graphData.add(new NamedDouble(temp + "", 11.0));
				} else {
					graphData.add(new NamedDouble(temp + "", -0.3));
				}
			}
		}

		// 处理第二段数据
		temp = 17;
		// Points 17..96 come from the morning string; temp carries on from 17 so that point names
		// stay continuous.
		if (first.equals(""))
	    {
			for(int r=17;r<97;r++){
	    				graphData.add(new NamedDouble(r+"",11.0));
			    } 
		} 
		else {
			for (int r = 0; r < 80; r++, temp++) {
				MainActivity.slotCounts[temp] = first.charAt(r);

				if (MainActivity.slotCounts[temp] == 0) {
					graphData.add(new NamedDouble(temp + "", 1.0));
					deepCount++;
				} else if (MainActivity.slotCounts[temp] == 1) {
					graphData.add(new NamedDouble(temp + "", 4.0));
					lightCount++;
				} else if (MainActivity.slotCounts[temp] == 2) {
					graphData.add(new NamedDouble(temp + "", 7.0));
					middleCount++;
				} else if (MainActivity.slotCounts[temp] == 3) {
					graphData.add(new NamedDouble(temp + "", 10.0));
					activeCount++;
				}else if (MainActivity.slotCounts[temp] == 4) {
					graphData.add(new NamedDouble(temp + "", 11.0));
				} else {
					graphData.add(new NamedDouble(temp + "", -0.3));
				}
			}
		} 
		
		// 处理梯状图
		int[] statusArray = new int[97];
		// Copies slots 0..95 of slotModes; slot 96 is left at 0 and is never read, because 24
		// balls take four slots each.
		for (int j = 0; j < 96; j++) {
			statusArray[j] = MainActivity.slotModes[j];
		}

		// Slots i..i+3 feed ball i/4. For example i=8 covers slots 8..11, which is 22:00 to 23:00,
		// and goes to balls[2].
		for (int i = 0; i < 96; i += 4) {
			balls[i / 4].setLevels(statusArray[i], statusArray[i + 1], statusArray[i + 2], statusArray[i + 3]);
		}

		// graphPoints is read back right after setData so it matches the data just set.
		sleepGraph.setData(graphData);
		graphPoints = sleepGraph.getPoints();
    }
    /**
     * Shows the _fcs image for pre at index 0 or below and for next at dayCount-1 or above;
     * otherwise each arrow shows its plain image.
     */
    private void updateArrows(int pos){
    	 if(pos<=0){
    		 preButton.setImageResource(R.drawable.bt_pre_fcs);
    	 }else{
    		 preButton.setImageResource(R.drawable.bt_pre);
    	 }
    	 if(pos>=dayCount-1){
    		 nextButton.setImageResource(R.drawable.bt_next_fcs);
    	 }else{
    		 nextButton.setImageResource(R.drawable.bt_next);
    	 }
    }
    /**
     * Returns the last two characters, or "" for an empty string; for a yyyy-MM-dd value that is
     * the day of the month, shown after the ~ in the night label.
     */
    String lastTwoChars(String date){
    	String lastDate="";
    	if(date.equals("")||date==null)return "";
    	lastDate=date.substring(date.length()-2,date.length());
    	return lastDate;
    }
    /**
     * The fixed yyyy-MM-dd HH:mm layout lets applyTodaySleep cut the hour at characters 11..12 and
     * the minutes from character 14.
     */
    public  String formatDateTime(Date mDateTime){  
        
      SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd HH:mm");  
      return formatter.format(mDateTime);
    }
    /**
     * Builds the share popup once, and must run after shareButton is found. A focusable popup with
     * a background drawable can be dismissed by tapping outside it or pressing back. The five
     * targets and the share button all route to onClick.
     */
    void initSharePopup(){
    	View popView=getLayoutInflater().inflate(R.layout.sharepupowindow,null);
        sharePopup=new PopupWindow(popView,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        sharePopup.setFocusable(true); 
        sharePopup.setBackgroundDrawable(new BitmapDrawable());
        
        sinaWeiboText=(TextView) popView.findViewById(R.id.shareSinaWeibo);
        qqText=(TextView) popView.findViewById(R.id.shareQQ);
        facebookText=(TextView) popView.findViewById(R.id.shareFacebook);
        twitterText=(TextView) popView.findViewById(R.id.shareTwitter);
        wechatText=(TextView) popView.findViewById(R.id.shareWechat);
        
        sinaWeiboText.setOnClickListener(this);
        qqText.setOnClickListener(this);
        facebookText.setOnClickListener(this);
        twitterText.setOnClickListener(this);
        wechatText.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }
    /**
     * Runs the refresh work 50 ms later on the view's message queue instead of inside the pull
     * callback.
     */
    @Override  
    public void onHeaderRefresh(PullToRefreshView view) {  
        refreshView.postDelayed(new SleepChartRefreshRunnable(this),50);
    }  
    
    /**
     * 接收今天的睡眠数据，保存并显示，然后请求昨天的睡眠数据
     * @param hexStr	睡眠数据字符串 
     */   
    public void applyTodaySleep(String hexStr,int sHour,int sMin,int eHour,int eMin){
    	this.todaySleepData = hexStr;
    	// Minutes round down to the quarter hour; for example a start of 23:40 gives 23*4 + 40/15
    	// = 92 + 2 = 94.
    	startPos = sHour*4 + sMin / 15;
		endPos = eHour*4 + eMin / 15;
		String now=formatDateTime(new Date());
		byte nowHour = (byte)Integer.parseInt(now.substring(11, 13));
		byte nowMin = (byte)Integer.parseInt(now.substring(14));
		int currentPos=nowMin/15+nowHour*4;//获取当前时间点
		Log.e("SleepData","m_sSleepAnalize2="+todaySleepData+"Second End Start hour:"+sHour+"start min: "+sMin+"start pos"+startPos+"iEndHour"+eHour+"iEndMin"+eMin+"iEndPos"+endPos);
        // Fresh data has arrived, so a pending pull-to-refresh ends here.
        if (needsRefresh) {
        	//同步完成
            needsRefresh = false;
            //刷新上次同步时间 
            if(refreshView!=null)refreshView.onRefreshComplete();
        }
        //更新今天的睡眠显示 
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");  
        String date = formatter.format(new Date());  
        // Saves under today's date, reloads every row so that the new record takes its place in
        // date order, and then shows the newest record.
        saveSleepRecord(UserPreferences.loginName, date, todaySleepData, startPos, endPos,MainActivity.currentTime());
        dayCount=loadSleepRecords();//获取总的记录天数 
        if(dayCount>0){
        	Log.e("SleepData","m_iCount=" + dayCount);
        	currentIndex=dayCount-1;
     		showDay(currentIndex);
        }
		// The next request asks for one day back; its reply arrives with head 8111D3 and goes to
		// applyYesterdaySleep, which uses loadState as the day offset.
		loadState=1; // 更新昨天睡眠信息
		BleCommandSender.sendSleepDetail((byte)1, (byte)1, (byte)loadState,2000);
    }
    /**
     * Fills MainActivity.slotModes, which fillGraphData later reads for the ball views. Characters
     * 80..96 of strFront go to slots 0..16, and strRear fills 80 slots starting at slot 16. An
     * empty string fills its part with 4, the no-data code.
     */
    void fillStatusArray(String strFront,String strRear,int sHour,int eHour){
    	int rearPos=16;
    	if(strFront.equals("")){
    		for(int r=0;r<17;r++){
    			MainActivity.slotModes[r]=4;
    		}
    	}else{
    		int count=0;
        	for(int r=80;r<97;r++,count++){
    			MainActivity.slotModes[count]=strFront.charAt(r);
    		}
    	 }
    	
    	if(strRear.equals("")){
    		for(;rearPos<97;rearPos++){
    			MainActivity.slotModes[rearPos]=4;
    		}
    		return;
    	}
    	for(int r=0;r<80;r++,rearPos++){
    		MainActivity.slotModes[rearPos]=strRear.charAt(r);
    	}
    }
    /**
     * 保存睡眠记录
     * @param user 用户名
     * @param date 睡眠日期
     * @param data 睡眠内容（十六进制字符串）
     * @param sPos 睡眠开始位置
     * @param ePos 睡眠结束位置
     * @param time 同步时间
     */
    void saveSleepRecord(String user,String date, String data, int sPos,int ePos,String time){
    	int nibble=0;
    	int masks[]={0x0000000c,0x00000003};
    	byte temp=0;
    	// All 97 slots start at 4 (no data); decoding writes at most slots 0..95, so slot 96
    	// always stays 4.
    	byte  bytes[]=new byte[97];
    	for(int t=0;t<97;t++){
    		bytes[t]=4;
    	}
    	// 每个十六进制位包含两个2位的睡眠状态
    	for(int r=0;r<data.length()&&r<48;r++){
    		// Each hex digit holds two 2-bit stages: the high pair goes to slot r*2 and the low
    		// pair to slot r*2+1. For example B is 1011, which gives 2 (middle) and 3 (active).
    		// Only the first 48 digits are read, and a non-hex character makes parseInt throw.
    		nibble=Integer.parseInt(data.substring(r,r+1),16);
    		
    		for(int m=0;m<2;m++) {
    			// For m=0 the mask is 0xC and the shift is 2; for m=1 the mask is 0x3 and the
    			// shift is 0, so temp is always 0..3.
    			temp=(byte)(((masks[m]) & nibble)>>(4-(m+1)*2));
    			// Only slots from sPos up to ePos keep the decoded value, and all other slots stay
    			// 4. A night past midnight (for example 88 and 24) keeps the slots from 88 on and
    			// those before 24.
    			int slot=r*2+m;
    			if(sPos<=ePos ? slot>=sPos&&slot<ePos : slot>=sPos||slot<ePos)
		    	bytes[slot]=temp;
    		}
    	}    	
		// Each byte 0..4 becomes one char, which fillGraphData and fillStatusArray later read with
		// charAt and compare with 0..4.
		String rawdata=new String(bytes);
		Log.i("SleepData","Converted"+rawdata);
    	Context  ctx=SleepDataActivity.this;
	    SportDatabaseHelper  dbHelper=new SportDatabaseHelper(ctx,"xrz-btlinker-library");  
	    
	    SQLiteDatabase  db=dbHelper.getWritableDatabase();    
	    // Rows are matched by date and login, so each login keeps its own row for a date.
	    Cursor cursor=db.query("sleeplibrary", 
	    		new String[]{"date"}, "date=? and username=?",	
	    		new String[]{date, UserPreferences.loginName},null,null, null);
	    
	    ContentValues values=new ContentValues();
	    values.put("username",UserPreferences.loginName);
	    values.put("date", date);  
	    values.put("data", rawdata);
	    values.put("time", time);
	    // Inserts when no row matched; otherwise updates that row, so a repeat sync of the same
	    // day replaces its data and its time.
	    if(cursor.getCount()==0){
	    	db.insert("sleeplibrary", null, values);
	    }else{
	    	db.update("sleeplibrary", values, "date=? and username=?", new String[]{date, UserPreferences.loginName});
	    }
	        
	    values.clear();   
	    cursor.close();    
	    db.close();
    }
    
	/**
	 * Dispatches on the head field: 8111B9 carries today's record and 8111D3 an earlier day's. The
	 * start and end hours and minutes arrive as hex strings and are parsed with radix 16. The
	 * loading screen is closed only after the earlier-day reply.
	 */
	@Override
	public void onDataReceived(Map data) {
		Log.i("SleepRecv","sleep===data="+data);
		if(((String)data.get("head")).equals("8111B9")){
		   /**上传今天睡眠阶段,开始睡眠时间(小时)，开始睡眠时间(分钟)，**/
		   applyTodaySleep((String)data.get("SleepAnalize"),
					   Integer.parseInt((String)data.get("StartHour"),16),
					   Integer.parseInt((String)data.get("StartMin"),16),
					   Integer.parseInt((String)data.get("EndHour"),16),
					   Integer.parseInt((String)data.get("EndMin"),16));
	

		}else if(((String)data.get("head")).equals("8111D3")){
			/**上传昨天睡眠阶段**/
			applyYesterdaySleep((String)data.get("SleepAnalize"), 
							Integer.parseInt((String)data.get("StartHour"),16), 
							Integer.parseInt((String)data.get("StartMin"),16), 
							Integer.parseInt((String)data.get("EndHour"),16), 
							Integer.parseInt((String)data.get("EndMin"),16));
			if(ReceiveDeviceDataService.loadingView!=null)ReceiveDeviceDataService.loadingView.finish();
		}
	}

	/**
	 * Every connection change closes the loading screen; on failure the pending refresh is also
	 * ended.
	 */
	@Override
	public void onConnectionChanged(boolean success) {
		if(ReceiveDeviceDataService.loadingView!=null)ReceiveDeviceDataService.loadingView.finish();
		if (!success) {
			needsRefresh = false;
        	//设备未连接
            if(refreshView!=null)refreshView.onRefreshComplete();
		}
	}
	
    /**
     * The screenshot is taken before the popup appears, so the popup is not in it. The offsets 28
     * and 196 are reference pixels; on a 720-pixel-wide screen scaleX is about 0.667, so the x
     * offset becomes 18.
     */
    void showSharePopup() {
    	shareHelper.takeScreenshot(preButton);
    	sharePopup.showAtLocation(rootLayout, Gravity.TOP|Gravity.RIGHT,(int)(28*scaleX),(int)(196*scaleY));
    }
    
    
    /**手机显示（数据为统计数据）**/
    void showDay(int i){
    	// currentHour is the "HH" string set in onCreate or on a rebind in onResume, and it must be
    	// set before this runs or parseInt throws. From 20:00 on, record i supplies the evening and
    	// record i+1 the morning. Before 20:00, record i-1 supplies the evening and record i the
    	// morning. The branches read index i+1 or i-1, so that index must exist.
    	if(Integer.parseInt(currentHour)>=20){
    		//当前时间在20点以后
    		if(UserPreferences.getDaysAgoDate(0).equals(dates.get(i))){
    			// When record i carries today's date, the last record fills only the evening side
    			// and the morning side stays blank.
    			dayText.setText(UserPreferences.getDaysAgoDate(0)+"~"+lastTwoChars(UserPreferences.getDaysAgoDate(-1)));
        		fillStatusArray((String)sleepData.get(sleepData.size()-1), "", 4,20);
        		fillGraphData((String)sleepData.get(sleepData.size()-1), "", 4,20);
    		}else
    		if(i==0){
    			// At i=0 after 20:00 the label shows only the next record's date, with no range.
    			dayText.setText((String)dates.get(i+1));
    			fillStatusArray((String)sleepData.get(i), (String)sleepData.get(i+1), 4,20);     		
    			fillGraphData((String)sleepData.get(i), (String)sleepData.get(i+1), 4,20); 
    		}else{
    			dayText.setText((String)dates.get(i)+"~"+lastTwoChars((String)dates.get(i+1)));
    			fillStatusArray((String)sleepData.get(i), (String)sleepData.get(i+1), 4,20);
    			fillGraphData((String)sleepData.get(i), (String)sleepData.get(i+1), 4,20);
    		}
    		
    	}else{
    		//当前时间在20点以前
    		if(i==0){
    			dayText.setText((String)dates.get(i));
    			fillStatusArray("", (String)sleepData.get(i), 4,20);
    			fillGraphData("", (String)sleepData.get(i), 4,20);
    		}else{
    			dayText.setText((String)dates.get(i-1)+"~"+lastTwoChars((String)dates.get(i)));
    			fillStatusArray((String)sleepData.get(i-1), (String)sleepData.get(i), 4,20);  
    			fillGraphData((String)sleepData.get(i-1), (String)sleepData.get(i), 4,20);   		
    		}  
   	 }
     
     // Each label receives its stage's slot count, which formatDuration turns into hours and
     // minutes.
     activeSleepText.setText(formatDuration(activeCount));
     consciousSleepText.setText(formatDuration(middleCount));
     simpleSleepText.setText(formatDuration(lightCount));
     deepSleepText.setText(formatDuration(deepCount));
     // Active slots are left out, so totalCount counts only middle, light and deep sleep.
     totalCount=middleCount+lightCount+deepCount;
     // sleepQualityOf takes minutes. For example, 8 deepCount slots give 120 minutes, which is
     // level 3.
     totalTimeText.setText(formatSleepSummary(totalCount)+"\n" + sleepQualityOf(deepCount*15));
     updateArrows(i);
	}

	/**
	 * Uses the same 50 ms deferral as onHeaderRefresh, but with a different runnable.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		refreshView.postDelayed(new SleepStartRunnable(this),50);
	}

	/**
	 * Assigns every row with an empty username to UserPreferences.loginName, so that
	 * loadSleepRecords then counts those rows for this login.
	 */
	void claimUnownedRows(String name){
		Context  ctx=SleepDataActivity.this;
	    SportDatabaseHelper  dbHelper=new SportDatabaseHelper(ctx,"xrz-btlinker-library");  
	    SQLiteDatabase  db=dbHelper.getWritableDatabase();    
	    ContentValues values=new ContentValues();
	    values.put("username",UserPreferences.loginName);
	    db.update("sleeplibrary", values, "username=?", new String[]{""});
	    values.clear();   
	    db.close();
	}
    
	 /** 
     * 接收之前某天（loadState天前）的睡眠数据，保存并显示
     */  
	public void applyYesterdaySleep(String hexStr, int sHour,int sMin, int eHour,int eMin){
		
		this.yesterdaySleepData = hexStr;
		// Uses the same slot arithmetic as applyTodaySleep.
		startPos = sHour*4 + sMin / 15;
		endPos = eHour*4 + eMin / 15;
		Log.e("SleepData","m_sYesterdaySleepAnalize="+yesterdaySleepData+"Second End Start hour:"+sHour+"start min: "+sMin+"start pos"+startPos+"iEndHour"+eHour+"iEndMin"+eMin+"iEndPos"+endPos);
		 //更新昨天的睡眠显示
		if(sHour==0&&sMin==0&&eHour==0&&eMin==0){
			// All four times at zero means the device had no record for that day: nothing is
			// saved, but the rows are still reloaded and shown below.
			Log.e("SleepData","Yeseterday is empty");
			Toast.makeText(getApplicationContext(),getResources().getString(R.string.sports_and_sleeps_data), 1000).show();
		}else
        saveSleepRecord(UserPreferences.loginName, UserPreferences.getDaysAgoDate(loadState), yesterdaySleepData, startPos, endPos,MainActivity.currentTime());
	    // Rows are reloaded on both paths, so dayCount matches the table after any save.
	    dayCount=loadSleepRecords();
		// One day back shows the newest record, the same as applyTodaySleep. For n days back, the
		// record n positions before the end is shown: dayCount 5 and loadState 3 give index 1.
		// With dayCount at or below loadState the screen does not change.
		if(loadState==1){
    			if(dayCount>0){
    				currentIndex=dayCount-1;
    				showDay(currentIndex);
    			}	 
    		}else{
            	if((dayCount-loadState)>0){
            		currentIndex=dayCount-loadState-1;
    				showDay(currentIndex);
    			}     	
		}
	}
	
	/**
	 * When the scan stops, the loading screen and any pending refresh are ended, and the Band
	 * screen opens.
	 */
	@Override
	public void onScanChanged(boolean servicerunning) {
		if (!servicerunning) {
			if(ReceiveDeviceDataService.loadingView!=null)ReceiveDeviceDataService.loadingView.finish();
			needsRefresh = false;
        	//设备未连接
            if(refreshView!=null) refreshView.onRefreshComplete();
			navigateTo(1);
		}
		
	}
	
	/**
	 * 取出表sleeplibrary中当前用户的数据放入对应列表中
	 */
	int loadSleepRecords(){
		 Context  ctx=SleepDataActivity.this;
		 int iCount=0;
	     SportDatabaseHelper  dbHelper=new SportDatabaseHelper(ctx,"xrz-btlinker-library");  
	     SQLiteDatabase  db=dbHelper.getWritableDatabase();  
	       
	     // Reads every row in date order and filters by login in the loop below rather than in the
	     // query.
	     Cursor cursor=db.query("sleeplibrary", null, null,null,null,null, "date asc");
	    
	     // All four lists are cleared together so they stay aligned by index.
	     dates.clear();
	     sleepData.clear();
	     usernames.clear();
	     times.clear();
	     while(cursor.moveToNext()) {  
		       String name=cursor.getString(cursor.getColumnIndex("username"));
			   // Rows of other logins are skipped; the returned count is the number of rows kept,
			   // which equals the size of each list.
			   if(name.equals(UserPreferences.loginName)){
		       usernames.add(cursor.getString(cursor.getColumnIndex("username")));
		       dates.add(cursor.getString(cursor.getColumnIndex("date")));
		       sleepData.add(cursor.getString(cursor.getColumnIndex("data")));
		       times.add(cursor.getString(cursor.getColumnIndex("time")));   
		       iCount++;
			   }
	    }  
	     
	    cursor.close();    
	    db.close(); 
	    return iCount;
	}
	    
	/** 
	 * 显示第一天时向设备请求更早一天的睡眠数据；
	 * 列表中的型号在已加载过数据后不再请求
	 */  
    void requestMoreData(int position){
    	// A request is allowed when nothing has been loaded yet (loadState 0), or when the
    	// lowercased device name contains none of the listed model strings. For those models only
    	// the first request goes out.
    	if(loadState<1 || (!UserPreferences.deviceName.toLowerCase().contains("btlinker")
    	   &&!UserPreferences.deviceName.toLowerCase().contains("btl00302")
    	   &&!UserPreferences.deviceName.toLowerCase().contains("btl00501")
    	   &&!UserPreferences.deviceName.toLowerCase().contains("btl00502")
    	   &&!UserPreferences.deviceName.toLowerCase().contains("btl00701"))){
	    	// Older days are requested only from the first record and only while loadState is
	    	// 1..19, so requests stop at 20 days back. loadState is raised before delayed message
	    	// 1 is posted and the Loading screen opens with request code 1.
	    	if(position==0&&loadState>=1&&loadState<20){
		    	this.loadState++;
		    	messageHandler.sendEmptyMessageDelayed(1,1000);
		    	startActivityForResult(new Intent(this, Loading.class), 1);
		    }else if(loadState==0){
		    	this.loadState++;
		    	messageHandler.sendEmptyMessageDelayed(1,1000);
		    	startActivityForResult(new Intent(this, Loading.class), 1);
		    }
	    }
	}
    
    /**
     * 1 opens Band, 2 opens Loading with request code 2, and 3 opens SyncTime; any other value
     * does nothing.
     */
    void navigateTo(int pageNum) {
        switch (pageNum) {
            case 1:
	        	startActivity(new Intent(this, Band.class));
	        	break;       	
            case 2:
                startActivityForResult(new Intent(this, Loading.class), 2);
                break;
            case 3:
            	startActivity(new Intent(this, SyncTime.class));
            	break;        	
            default:
                break;
        }
    }
 
    /**
     * The argument is a count of quarter-hour slots, not minutes. For example, 9 slots give 135
     * minutes, shown as 2 hours 15 minutes. Under an hour only minutes are shown, and -1 gives the
     * ? placeholder used before data arrives.
     */
    String formatDuration(int minutes) {
    	if(minutes==-1)  return "?" + getResources().getString(R.string.hours)+"?" + getResources().getString(R.string.mins);
    	
    	int minute = minutes * 15;
        int hour = minute/60; 
        minute -= hour * 60;
        return hour == 0 ? minute+getResources().getString(R.string.mins) 
                         : hour + getResources().getString(R.string.hours) 
                         + minute+getResources().getString(R.string.mins);
    }
    
 
	/*
	 * 格式化睡眠时长描述
	 */
	String formatSleepSummary(int total){
		// total is in quarter-hour slots. For example, 30 gives 30/4 = 7 hours and 30%4*15 = 30
		// minutes; hours are shown even when zero.
		int totalSleepHour= total/4;
		int totalSleepMinute = total % 4 * 15;
		String  totalSleepTime=getResources().getString(R.string.sleep_time_prompt);
		String   totalSleep= totalSleepHour+getResources().getString(R.string.hours)+totalSleepMinute+getResources().getString(R.string.mins);
		totalSleepTime+=totalSleep;
		return totalSleepTime;
		
	}
	/**
	 * 睡眠时间小于1:30为20分，大于等于1:30且小于2:00
	 * 为55分，大于等于2:00且小于2:30为80分，大于等于2:30为100分
	 */
	String sleepQualityOf(int deepSleepTime){
		// Takes deep sleep in minutes and also sets the sleepQuality and qualityLevel fields:
		// under 90 gives level 1, 90..119 gives level 2, 120..149 gives level 3, and 150 or more
		// gives level 4.
		if(deepSleepTime<90){
			sleepQuality=getResources().getString(R.string.quality_of_sleep_20);
			qualityLevel=1;
		}else if(deepSleepTime>=90&&deepSleepTime<120){
			sleepQuality=getResources().getString(R.string.quality_of_sleep_55);
			qualityLevel=2;
		}else if(deepSleepTime>=120&&deepSleepTime<150){
			sleepQuality=getResources().getString(R.string.quality_of_sleep_80);	
			qualityLevel=3;
		}else{
			sleepQuality=getResources().getString(R.string.quality_of_sleep_100);
			qualityLevel=4;
		}
		return sleepQuality;	
	}

	/**
	 * Maps message codes 0..4 to share-result toasts and ignores any other code. Returning false
	 * lets the Handler's own handleMessage run afterward.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// 分享结果提示
		switch (msg.what) {
			case 0:
					Toast.makeText(this, R.string.share_0,Toast.LENGTH_LONG).show();;
				break;
			case 1:
				Toast.makeText(this, R.string.share_1,Toast.LENGTH_LONG).show();;
				break;
			case 2:
				Toast.makeText(this, R.string.share_2,Toast.LENGTH_LONG).show();;
				break;
			case 3:
				Toast.makeText(this, R.string.share_3,Toast.LENGTH_LONG).show();;
				break;
			case 4:
				Toast.makeText(this, R.string.share_4,Toast.LENGTH_LONG).show();;
				break;
		default:
			break;
		}
		return false;
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    
    

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.pre_layout:
			case R.id.pre:
				// requestMoreData runs before the index moves, so it sees the record being left;
				// on the first record it starts a fetch of an older day.
				requestMoreData(currentIndex);
				// At the first record the index stays where it is and only the arrows are
				// refreshed.
				if(currentIndex>0){
					currentIndex--;
					showDay(currentIndex);
				}else{
					updateArrows(currentIndex);
				}
	    	 break;
			case R.id.next_layout:
	    	case R.id.next:
	    		// At the last record the index stays where it is and only the arrows are
	    		// refreshed.
	    		if(currentIndex<dayCount-1){
	    			currentIndex++;    		
	    			showDay(currentIndex);
	    		}else{
	    			updateArrows(currentIndex);
	    		}
	    	break;
			case R.id.menu:
		    	onBackPressed();
		    	break;   
			case R.id.set:
				showSharePopup();   
				break;   
			case R.id.shareSinaWeibo:
				sharePopup.dismiss();
				shareHelper.shareToSinaWeibo();
				break;
			case R.id.shareQQ:
				sharePopup.dismiss();
				shareHelper.shareToQZone();
				break;
			case R.id.shareFacebook:
				sharePopup.dismiss();
				shareHelper.shareToFacebook();
				break;
			case R.id.shareTwitter:
				sharePopup.dismiss();
				shareHelper.shareToTwitter();
				break;
			case R.id.shareWechat:
				sharePopup.dismiss();
				shareHelper.shareToWechat();
				break;
			default:
				break;
		}
		
	}
    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	// ShareSDK is initialised before anything else in the activity.
    	cn.sharesdk.framework.ShareSDK.initSDK(this);
		super.onCreate(savedInstanceState);

		// Android requires requestWindowFeature to be called before setContentView, otherwise it
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sleep_layout);
		ball01 = (PaintingBall24) findViewById(R.id.ball4_01);
		ball02 = (PaintingBall24) findViewById(R.id.ball4_02);
		ball03 = (PaintingBall24) findViewById(R.id.ball4_03);
		ball04 = (PaintingBall24) findViewById(R.id.ball4_04);
		ball05 = (PaintingBall24) findViewById(R.id.ball4_05);
		ball06 = (PaintingBall24) findViewById(R.id.ball4_06);

		ball07 = (PaintingBall24) findViewById(R.id.ball4_07);
		ball08 = (PaintingBall24) findViewById(R.id.ball4_08);
		ball09 = (PaintingBall24) findViewById(R.id.ball4_09);
		ball10 = (PaintingBall24) findViewById(R.id.ball4_10);
		ball11 = (PaintingBall24) findViewById(R.id.ball4_11);
		ball12 = (PaintingBall24) findViewById(R.id.ball4_12);

		ball13 = (PaintingBall24) findViewById(R.id.ball4_13);
		ball14 = (PaintingBall24) findViewById(R.id.ball4_14);
		ball15 = (PaintingBall24) findViewById(R.id.ball4_15);
		ball16 = (PaintingBall24) findViewById(R.id.ball4_16);
		ball17 = (PaintingBall24) findViewById(R.id.ball4_17);
		ball18 = (PaintingBall24) findViewById(R.id.ball4_18);

		ball19 = (PaintingBall24) findViewById(R.id.ball4_19);
		ball20 = (PaintingBall24) findViewById(R.id.ball4_20);
		ball21 = (PaintingBall24) findViewById(R.id.ball4_21);
		ball22 = (PaintingBall24) findViewById(R.id.ball4_22);
		ball23 = (PaintingBall24) findViewById(R.id.ball4_23);
		ball24 = (PaintingBall24) findViewById(R.id.ball4_24);
		
		// Order matters: balls[k] is the hour starting k hours after 20:00, which fillGraphData
		// fills from slots 4k..4k+3.
		balls=new PaintingBall24[]{ball01,ball02,ball03,ball04,ball05,ball06,ball07,ball08,ball09,ball10,ball11,ball12,ball13,ball14,ball15,ball16,ball17,ball18,ball19,ball20,ball21,ball22,ball23,ball24};

		instructionsLayout=(RelativeLayout)findViewById(R.id.point_layout_instructions);
		morningDetailLayout=(RelativeLayout)findViewById(R.id.point_detailed_morning);
		lineDetailLayout=(RelativeLayout)findViewById(R.id.line_detailed);
		notePointText=(TextView)findViewById(R.id.note_point);
		activeSleepText=(TextView)findViewById(R.id.activity_sleep_time);
		consciousSleepText=(TextView)findViewById(R.id.Conscious_sleep_time);
		simpleSleepText=(TextView)findViewById(R.id.Simple_sleep_time);
		deepSleepText=(TextView)findViewById(R.id.Deep_sleep_time);
		
		// Shows ? placeholders until a record is displayed.
		activeSleepText.setText(formatDuration(-1));
		consciousSleepText.setText(formatDuration(-1));
		simpleSleepText.setText(formatDuration(-1));
		deepSleepText.setText(formatDuration(-1));
		
		sleepGraph=(SleepGraphView)findViewById(R.id.sleep_graph);
		// Empty strings give 97 no-data points at height 11.0, so the graph has data before any
		// sync.
		fillGraphData("","",20,20);
		
		 // 睡眠页面的切换图标
		 switchButton=(ImageView)findViewById(R.id.switch_sleep);
    	 switchButton.setOnClickListener(new SleepPointToggleListener(this));
    	 DisplayMetrics metrics=new DisplayMetrics();
    	 getWindowManager().getDefaultDisplay().getMetrics(metrics);
    	 int  width=metrics.widthPixels;
    	 int  height=metrics.heightPixels;
    	 // Reference size is 1080x1920; for example a 1440-pixel-wide screen gives scaleX 1.333.
    	 scaleX=width/1080f;
    	 scaleY=height/1920f;
    	 //分享弹出用
    	 rootLayout=(RelativeLayout)findViewById(R.id.relative);

		 refreshView=(PullToRefreshView)findViewById(R.id.pull_refresh_view_sleep);		 
		 refreshView.setOnHeaderRefreshListener(this);  
		 refreshView.setOnFooterRefreshListener(this);
 
         preLayout=(RelativeLayout)findViewById(R.id.pre_layout);
         nextLayout=(RelativeLayout)findViewById(R.id.next_layout);
         
		 preButton=(ImageView)findViewById(R.id.pre);
		 nextButton=(ImageView)findViewById(R.id.next);
		 menuButton=(ImageView)findViewById(R.id.menu);
		 shareButton=(ImageView)findViewById(R.id.set);
		 
		shareHelper=new ShareManager(this,this);			 
		 // Needs shareButton, which is assigned just above.
		 initSharePopup();
         dayText=(TextView)findViewById(R.id.day);
         totalTimeText=(TextView)findViewById(R.id.total_time);
         totalTimeText.setOnClickListener(new SleepTipsClickListener(this));  
 		 String  totalSleepTime=getResources().getString(R.string.sleep_time_prompt);
 		 String   totalSleep="?"+ getResources().getString(R.string.hours)+"?"+getResources().getString(R.string.mins);
 		 String sleepQuality=getResources().getString(R.string.quality_of_sleep);
 		 totalTimeText.setText(totalSleepTime+ totalSleep +"\n"+sleepQuality);
         preLayout.setOnClickListener(this);
         nextLayout.setOnClickListener(this);
         preButton.setOnClickListener(this);
         nextButton.setOnClickListener(this);
         menuButton.setOnClickListener(this);
         
         gestureDetector = new GestureDetector(this);// 设置监听手势 
         rootLayout.setOnTouchListener(this);
         // Touches on rootLayout go to the gesture detector. Because the layout is long-clickable
         // it accepts the down event, so the rest of the gesture still arrives and onFling can
         // fire.
         rootLayout.setLongClickable(true);

         needsRefresh = false;
         // Runs before any load, so rows with an empty username are counted for this login.
         claimUnownedRows(UserPreferences.loginName);
         // The default MAC means no band is bound, so the Band screen opens instead of a sleep
         // query being sent.
         if(UserPreferences.macAddress.equals(UserPreferences.defaultMacAddress)){
        	navigateTo(1);
         }else{
         	SimpleDateFormat formatter=new SimpleDateFormat("HH");
	         Date now=new Date();
	         String  nowTime =  formatter.format(now); 
	         // showDay parses currentHour, so it must be set before any reply is displayed.
	         currentHour=nowTime;
             // loadState 0 records that only today's data has been requested so far.
             loadState=0;
             ReceiveDeviceDataService.setApiClient(this);
             BleCommandSender.sendSleep((byte)1,(byte)1,0);// 查询当前睡眠数据
             BleCommandSender.needRebind = false;
             navigateTo(2);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		   // Drops view and data references; the static lists are not cleared here and stay filled
		   // until the next loadSleepRecords.
		   refreshView=null;
		 sharePopup=null;
		 sleepGraph=null;
		graphData=null;
		 graphPoints=null;
		 shareBitmap=null;
	}
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A horizontal move of over 50 px counts as a swipe. A leftward swipe triggers the pre
		// button and a rightward one the next button, which move one night.
		if (e1.getX()-e2.getX()>50&&Math.abs(velocityX)>0) {// 向左手势（显示之前一天的数据）
			preButton.performClick();
		}else if(e2.getX()-e1.getX()>50&&Math.abs(velocityX)>0){
			nextButton.performClick();
		}
		return false;
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
	}
		
	@Override
	protected void onResume() {
		super.onResume();
		// Acts only when needRebind is set, and clears it first so the query runs once per rebind.
		if(BleCommandSender.needRebind){
		  BleCommandSender.needRebind = false;
		  if(UserPreferences.macAddress.equals(UserPreferences.defaultMacAddress)){
			  navigateTo(1);
			Toast.makeText(getApplicationContext(), R.string.Please_bind_the_device, Toast.LENGTH_LONG).show();
		  }else{
			  // A screen opened before a band was bound has no hour and no listener yet.
			  currentHour=new SimpleDateFormat("HH").format(new Date());
			  ReceiveDeviceDataService.setApiClient(this);
			  BleCommandSender.sendSleep((byte)1,(byte)1,0);
		      navigateTo(2);
		  }
		 
		}
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
		return false;
	}
	
	@Override
	public void onShowPress(MotionEvent e) {
		
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Passes every touch on rootLayout to gestureDetector and returns its result.
		return gestureDetector.onTouchEvent(event);
	}
	

}
