/*
 * Builds fixed 20-byte command packets for a BLE device and hands them to a shared
 * BluetoothLeService held in the static service field, which BleServiceConnection sets on bind and
 * clears on disconnect. Every packet builder here starts with the same two header bytes, puts a
 * command byte at index 2 and leaves unused slots zero. All of them except sendCallMessage go
 * through sendPacket, which remembers the packet and schedules WriteRetryTask to resend it.
 * bindService must run first with a Context, because rebinding, unbinding and test mode use the
 * stored context and connection. With no bound service, sends are dropped and writeCommand and
 * connect return 0 and false.
 */
package com.veltedor.lib.bluetooth;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.util.Log;

import com.veltedor.lib.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BleCommandSender
{
  /**
   * BleServiceConnection assigns this in onServiceConnected and nulls it in onServiceDisconnected;
   * sendPacket and sendCallMessage skip their write while it is null.
   */
  public static BluetoothLeService service; // "公共" 蓝牙服务类
  private static Intent bindIntent = null;
  private static Context context = null;
  public static boolean booleanInit = true;
  public static String receiverTag = "BtLinker_utils_receiver";
  public static int retryCount = 0;
  /**
   * Counts WriteRetryTask runs since the last reset; the task rebinds on the second run and gives
   * up on the fifth.
   */
  static int writeCount = 0;
  static final ServiceConnection connection;
  /**
   * Set true before bindService's result is known and cleared by unbind, so it records that a bind
   * was attempted, not that it succeeded.
   */
  public static boolean bound = false;
  /**
   * Created during class initialization, so it posts to the Looper of whichever thread first loads
   * this class; WriteRetryTask runs there.
   */
  static Handler handler = new Handler();
  static Runnable retryTask = new WriteRetryTask();
  /**
   * bindService reads this: when already bound, true forces a disconnect, unbind and fresh bind;
   * startTestMode clears it.
   */
  public static boolean needRebind = false;
  
  /**
   * Returns 0 when no service is bound, otherwise whatever service.computeOffset returns for the
   * same three arguments.
   */
  public static int writeCommand(int min, int scale, int value)
  {
    int offset = 0;
    if (service != null)
    {
      offset = service.computeOffset(min, scale, value);
    }
    return offset;
  }

  /**
   * sendTime slices this fixed layout by position: year at characters 0-3, month 5-6, day 8-9,
   * hour 11-12, minute 14-15, second 17-18. A new formatter per call keeps SimpleDateFormat state
   * from being shared across threads.
   */
  public static String formatTime(Date date)
  {
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
  }

  /**
   * Exceptions from unbindService are swallowed, and the bound flag and the service reference are
   * cleared either way, so later sends do nothing until bindService binds again.
   */
  public static void unbind()
  {
    try{	
	    if (bound) {
	    	context.unbindService(connection);
	     } 
	     }catch(Exception e){
	    	 
	     }
    bound = false;
    BleCommandSender.service = null;
  }

  /**
   * The three caller bytes go to indices 3-5 after command byte -32 at index 2; indices 6-19 stay
   * zero.
   */
  public static void sendSportDetail(byte paramByte1, byte paramByte2, byte paramByte3)
  {
    Log.e("Lam", "BLECommandSportByDay");
    byte[] arrayOfByte = new byte[20];

    arrayOfByte[0] = -128;
    arrayOfByte[1] = 17;
    arrayOfByte[2] = -32;
    arrayOfByte[3] = paramByte1;
    arrayOfByte[4] = paramByte2;
    arrayOfByte[5] = paramByte3;
    arrayOfByte[6] = 0;
    arrayOfByte[7] = 0;
    arrayOfByte[8] = 0;
    arrayOfByte[9] = 0;
    arrayOfByte[10] = 0;
    arrayOfByte[11] = 0;
    arrayOfByte[12] = 0;
    arrayOfByte[13] = 0;
    arrayOfByte[14] = 0;
    arrayOfByte[15] = 0;
    arrayOfByte[16] = 0;
    arrayOfByte[17] = 0;
    arrayOfByte[18] = 0;
    arrayOfByte[19] = 0;

    sendPacket(arrayOfByte);
  }

  /**
   * Same layout as sendSportDetail, with -61 at index 2.
   */
  public static void sendSleepDetail(byte paramByte1, byte paramByte2, byte paramByte3, int paramInt)
  {
    Log.e("Lam", "BLECommandSleepByDay");
    byte[] arrayOfByte = new byte[20];

    arrayOfByte[0] = -128;
    arrayOfByte[1] = 17;
    arrayOfByte[2] = -61;
    arrayOfByte[3] = paramByte1;
    arrayOfByte[4] = paramByte2;
    arrayOfByte[5] = paramByte3;
    arrayOfByte[6] = 0;
    arrayOfByte[7] = 0;
    arrayOfByte[8] = 0;
    arrayOfByte[9] = 0;
    arrayOfByte[10] = 0;
    arrayOfByte[11] = 0;
    arrayOfByte[12] = 0;
    arrayOfByte[13] = 0;
    arrayOfByte[14] = 0;
    arrayOfByte[15] = 0;
    arrayOfByte[16] = 0;
    arrayOfByte[17] = 0;
    arrayOfByte[18] = 0;
    arrayOfByte[19] = 0;

    sendPacket(arrayOfByte);
  }

  /**
   * Only two caller bytes, at indices 3 and 4; from index 5 on the packet is zero.
   */
  public static void sendSleep(byte paramByte1, byte paramByte2, int paramInt)
  {
    Log.e("Lam", "BLECommandSleep");
    byte[] arrayOfByte = new byte[20];

    arrayOfByte[0] = -128;
    arrayOfByte[1] = 17;
    arrayOfByte[2] = -87;
    arrayOfByte[3] = paramByte1;
    arrayOfByte[4] = paramByte2;
    arrayOfByte[5] = 0;
    arrayOfByte[6] = 0;
    arrayOfByte[7] = 0;
    arrayOfByte[8] = 0;
    arrayOfByte[9] = 0;
    arrayOfByte[10] = 0;
    arrayOfByte[11] = 0;
    arrayOfByte[12] = 0;
    arrayOfByte[13] = 0;
    arrayOfByte[14] = 0;

    arrayOfByte[15] = 0;
    arrayOfByte[16] = 0;
    arrayOfByte[17] = 0;
    arrayOfByte[18] = 0;
    arrayOfByte[19] = 0;

    sendPacket(arrayOfByte);
  }

  /**
   * Delegates to sendByDay with -60 as the command byte, so day lands at index 5.
   */
  public static void sendSportForDay(byte day, int i)
  {
    Log.e("Lam", "BLECommandSportByDay");
    sendByDay((byte) -60, day, i);

  }

  /**
   * Writes straight to service.writeData instead of sendPacket, so this packet is not stored in
   * lastPacket and gets no retry. A null number sends nothing.
   */
  public static void sendCallMessage(byte vibrate,String number,int paramInt)
  {
    Log.e("Lam", "BLECommandCallMsg");
    if(number != null){
    	// A leading +86 is dropped before measuring, so that prefix does not count toward the
    	// length limit.
    	if(number.startsWith("+86"))
    		number = number.substring(3);
        int len = number.length();
        // Longer numbers are dropped silently; 13 is the most that fits, since characters start at
        // index 7 and 7 + 13 = 20 fills the packet exactly.
        if (len > 13)
            return;
        byte[] arrayOfByte = new byte[20];
        arrayOfByte[0] = -128;
        arrayOfByte[1] = 17;
        arrayOfByte[2] = -84;
        arrayOfByte[3] = 1;
        arrayOfByte[4] = 1;
        arrayOfByte[5] = vibrate;
        // The length goes at index 6, ahead of the characters; bytes after the last character stay
        // zero.
        arrayOfByte[6] = (byte)len;
        for(int i = 0; i < len; i++)
        {
          // Each char is cast to byte, so characters up to 255 keep their code and higher ones
          // keep only their low 8 bits.
          arrayOfByte[7 + i] = (byte)number.charAt(i);
        }
        
        if(service != null){
    		service.writeData(arrayOfByte);
    	}
    }
   
  }
  /**
   * Plain command packet with -96 at index 2, built by sendCommand.
   */
  public static void sendBeep(int i)
  {
    Log.e("Lam", "BLECommandBeep");
    sendCommand((byte) -96, i);
   
  }

  /**
   * Each int keeps only its low 8 bits, except target, which is split high byte first: 300
   * becomes 1, 44. Values above 65535 lose bits.
   */
  public static void sendPersonalInfo(int height, int weight, int gender, int walkStepLength, int jogStepLength, int runStepLength, int target, int paramInt8)
  {
    Log.e("Lam", "BLECommandPersonal");
    byte[] arrayOfByte = new byte[20];

    arrayOfByte[0] = -128;
    arrayOfByte[1] = 17;

    arrayOfByte[2] = -94;
    arrayOfByte[3] = 1;
    arrayOfByte[4] = 1;

    arrayOfByte[5] = ((byte)height);
    arrayOfByte[6] = ((byte)weight);
    arrayOfByte[7] = ((byte)gender);
    arrayOfByte[8] = ((byte)walkStepLength);
    arrayOfByte[9] = ((byte)jogStepLength);
    arrayOfByte[10] = ((byte)runStepLength);
    arrayOfByte[11] = ((byte)(target / 256));
    arrayOfByte[12] = ((byte)(target % 256));

    arrayOfByte[13] = 0;
    arrayOfByte[14] = 0;
    arrayOfByte[15] = 0;
    arrayOfByte[16] = 0;
    arrayOfByte[17] = 0;
    arrayOfByte[18] = 0;
    arrayOfByte[19] = 0;
    sendPacket(arrayOfByte);
  }

  /**
   * Does nothing below SDK 18, the first Android level with the BLE API; otherwise stores the
   * context that later unbind and rebind calls use.
   */
  public static void bindService(Context context)
  {
    if(AppUtils.getSdkVersion()>=18) {
	    BleCommandSender.context = context;
	    // bound is set before bindService reports and stays true even if it returns false, so a
	    // later call skips this fresh-bind branch.
	    if (!bound) {
	    	Log.e("Lam", "Not Bounded");
	    	  bindIntent = new Intent(context,BluetoothLeService.class);
	      bound =true;
	      if(context.bindService(bindIntent, connection, Context.BIND_AUTO_CREATE)){
	    	  Log.e("Lam", "bindservice success");
	      }else{
	    	  Log.e("Lam", "bindservice fail");
	      }
	   
	    }
	    else {
	    	// When already bound, nothing happens unless needRebind is set; then any connected
	    	// service is disconnected and unbound, and a new bind starts whose result arrives in
	    	// BleServiceConnection.onServiceConnected.
	    	if(needRebind){
	    	Log.e("Lam", " Bounded");
	    	 if(service != null){
	    		service.disconnect();
	    	    context.unbindService(connection);
	    	  }
	    	  
	    	 bound =true;
	    	bindIntent = new Intent(context,BluetoothLeService.class);
	        context.bindService(bindIntent, connection, Context.BIND_AUTO_CREATE);
	    	}
	         
	    }
	    // Set on every call at SDK 18 or above, whether or not a bind happened.
	    booleanInit =true;  
     } 
    
    

  }

 

  /**
   * Copies at most 15 characters, low 8 bits each, into indices 5-19; a shorter name leaves the
   * rest zero. deviceName must not be null.
   */
  public static void sendDeviceName(String deviceName, int i)
  {
    Log.e("Lam", "BLECommandDeviceName");
    byte[] arrayOfByte = new byte[20];

    arrayOfByte[0] = -128;
    arrayOfByte[1] = 17;
    arrayOfByte[2] = -58;
    arrayOfByte[3] = 1;
    arrayOfByte[4] = 1;
    
    for(int j = 0; ((j < deviceName.length()) && (j < 15)); j++)
    {
      arrayOfByte[5 + j] = (byte)deviceName.charAt(j);
    }
    sendPacket(arrayOfByte);
  }

  public static void sendAlarm(boolean alarm1On, byte hour1, byte minute1, byte repeat1, boolean alarm2On, byte hour2, byte minute2, byte repeat2, boolean alarm3On, byte hour3, byte minute3, byte repeat3, int paramInt)
  {
    Log.e("Lam", "BLECommandAlarm");
    byte[] arrayOfByte = new byte[20];

    arrayOfByte[0] = -128;

    arrayOfByte[1] = 17;
    arrayOfByte[2] = -85;
    arrayOfByte[3] = 1;

    arrayOfByte[4] = 1;
    // Index 5 is a bit mask of enabled alarms: alarm 1 is bit 0, alarm 2 bit 1, alarm 3 bit 2, so
    // alarms 1 and 3 on gives 1 + 4 = 5.
    byte b = 0;

    if (alarm1On)
    {
      b = 1;
    }
    if (alarm2On)
    {
      b = (byte)(b + 2);
    }
    if (alarm3On)
    {
      b = (byte)(b + 4);
    }
    arrayOfByte[5] = b;

    // Each alarm then takes three bytes in the order hour, minute, repeat, at indices 6-8, 9-11
    // and 12-14.
    arrayOfByte[6] = hour1;
    arrayOfByte[7] = minute1;
    arrayOfByte[8] = repeat1;
    arrayOfByte[9] = hour2;
    arrayOfByte[10] = minute2;
    arrayOfByte[11] = repeat2;
    arrayOfByte[12] = hour3;
    arrayOfByte[13] = minute3;
    arrayOfByte[14] = repeat3;
    arrayOfByte[15] = 0;
    arrayOfByte[16] = 0;
    arrayOfByte[17] = 0;
    arrayOfByte[18] = 0;
    arrayOfByte[19] = 0;
    sendPacket(arrayOfByte);
  }
  /**
   * Most recent packet passed to sendPacket; WriteRetryTask resends it and logs its bytes, so it
   * must be set before that task first runs.
   */
  static byte[] lastPacket;
 /**
  * With no bound service the packet is dropped: lastPacket keeps its old value and no retry is
  * scheduled.
  */
 public static void sendPacket(byte[] packet)
  {
	
    if(service != null){
    	lastPacket = packet;
       BleCommandSender.service.writeData(packet);
       // Schedules the first WriteRetryTask run 5 s later; from then on the task reposts itself
       // every 3 s until its fifth run.
       handler.postDelayed(retryTask, 5000);
    }
    	
  }

  /**
   * Returns true only if a bound service reports the connection attempt started; with no service
   * it returns false and calls rebindService.
   */
  public static boolean connect(String address)
  {
    boolean started = false;
    if (service != null)
    {
      started = service.connect(address);
    }
    
	else{
	  Log.i("xju", "m_btsBluetoothLeService===null");
       rebindService();
       
    }
    return started;
  }
  /**
   * Disconnects the current link but keeps the service bound; unbind releases the binding.
   */
  public static void release(){
	  if(service != null){
			 service.disconnect();
		 }
  }

  /**
   * Shared builder for per-day queries: command byte at index 2, 1 at indices 3 and 4, day at
   * index 5, the rest zero.
   */
  public static void sendByDay( byte command, byte day,int i)
  {
	  Log.e("Lam", "BLECommandByDay");
    byte[] arrayOfByte = new byte[20];

    arrayOfByte[0] = -128;
    arrayOfByte[1] = 17;
    arrayOfByte[2] = command;

    arrayOfByte[3] = 1;
    arrayOfByte[4] = 1;
    arrayOfByte[5] = day;
    arrayOfByte[6] = 0;
    arrayOfByte[7] = 0;
    arrayOfByte[8] = 0;
    arrayOfByte[9] = 0;
    arrayOfByte[10] = 0;
    arrayOfByte[11] = 0;
    arrayOfByte[12] = 0;
    arrayOfByte[13] = 0;
    arrayOfByte[14] = 0;
    arrayOfByte[15] = 0;
    arrayOfByte[16] = 0;
    arrayOfByte[17] = 0;
    arrayOfByte[18] = 0;
    arrayOfByte[19] = 0;
    sendPacket(arrayOfByte);
  }

  /**
   * Base builder for sendBeep, sendSport, sendVersion, sendUv, sendTemperature and startTestMode;
   * only index 2 differs between them.
   */
  public static void sendCommand(byte command,int i)
  {
	  Log.e("Lam", "BLECommand");
    byte[] arrayOfByte = new byte[20];

    arrayOfByte[0] = -128;
    arrayOfByte[1] = 17;
    arrayOfByte[2] = command;
    arrayOfByte[3] = 1;
    arrayOfByte[4] = 1;
    arrayOfByte[5] = 0;
    arrayOfByte[6] = 0;
    arrayOfByte[7] = 0;
    arrayOfByte[8] = 0;
    arrayOfByte[9] = 0;
    arrayOfByte[10] = 0;
    arrayOfByte[11] = 0;
    arrayOfByte[12] = 0;
    arrayOfByte[13] = 0;
    arrayOfByte[14] = 0;
    arrayOfByte[15] = 0;
    arrayOfByte[16] = 0;
    arrayOfByte[17] = 0;
    arrayOfByte[18] = 0;
    arrayOfByte[19] = 0;
    sendPacket(arrayOfByte);
    Log.i("xju","-----测试重写");
  }

  public static void sendSport(int paramInt)
  {
    Log.e("Lam", "BLECommandSport");
    sendCommand((byte) -91, paramInt);
  }

  /**
   * Acts only while a service is bound: disconnects and closes it, unbinds, and binds again. The
   * new reference arrives through BleServiceConnection, which then reconnects to the stored
   * address, and the bound flag is left as it is.
   */
  public static void rebindService(){
    Log.i("xju", "RebindService====disconnect");	
	
	if(service != null){
		service.disconnect();
		service.close();
	    context.unbindService(connection);
		bindIntent = new Intent(context,BluetoothLeService.class);
		context.bindService(bindIntent, connection, Context.BIND_AUTO_CREATE);

	}
    
    
		
  }
  public static void sendDetailStepByDay( byte day,int i)
  {
	  Log.e("Lam", "BLECommandeDetailStepbyDay");
    sendByDay((byte) -56, day,i);
  }

  /**
   * Reads the current local time through formatTime. Indices 5-6 carry the year high byte first,
   * as target does in sendPersonalInfo (256 + n gives 1, n), then month, day, hour, minute and
   * second fill indices 7-11.
   */
  public static void sendTime(int i)
  {
    String str=formatTime(new Date());
    Log.e("Lam", "BLECommandTime="+str);
    byte[] arrayOfByte = new byte[20];
    
    arrayOfByte[0] = -128;
    arrayOfByte[1] = 17;
    arrayOfByte[2] = -89;
    arrayOfByte[3] = 1;
    arrayOfByte[4] = 1;

    arrayOfByte[5] = (byte)(Integer.parseInt(str.substring(0,4))/256);
    arrayOfByte[6] = (byte)(Integer.parseInt(str.substring(0,4))%256);
    arrayOfByte[7] = (byte)Integer.parseInt(str.substring(5,7));
    arrayOfByte[8] = (byte)Integer.parseInt(str.substring(8,10));
    arrayOfByte[9] = (byte)Integer.parseInt(str.substring(11,13));
    arrayOfByte[10] = (byte)Integer.parseInt(str.substring(14,16));
    arrayOfByte[11] = (byte)Integer.parseInt(str.substring(17));
    arrayOfByte[12] = 0;
    arrayOfByte[13] = 0;
    arrayOfByte[14] = 0;
    arrayOfByte[15] = 0;
    arrayOfByte[16] = 0;
    arrayOfByte[17] = 0;
    arrayOfByte[18] = 0;
    arrayOfByte[19] = 0;
    sendPacket(arrayOfByte);
    
  }

  public static void sendVersion(int i)
  {
	  Log.e("Lam", "BLECommandVersion");
    sendCommand( (byte) -82, i);
  }

  public static void sendUv(int i)
  {
	  Log.e("Lam", "BLECommandUV");
    sendCommand( (byte) -81, i);
  }

  public static void sendTemperature(int i)
  {
	  Log.e("Lam", "BLECommandTemp");
    sendCommand( (byte) -63, i);
  }

  /**
   * Requires bindService to have run and a service to be bound, because service and context are
   * used without null checks. It rebinds unconditionally, then sends command -59 through whatever
   * service reference is current at that moment.
   */
  public static void startTestMode(int i)
  {
	  Log.e("Lam", "BLECommandTestMode");
	  needRebind = false;
	  
	  service.disconnect();
	    context.unbindService(connection);
	    bound =true;
	    bindIntent = new Intent(context,BluetoothLeService.class);
	    context.bindService(bindIntent, connection, Context.BIND_AUTO_CREATE);
	Log.e("Lam", "BLECommandTestMode");
    
    sendCommand((byte) -59, i);
  }

  /**
   * Creates the single ServiceConnection used by every bind and unbind call here, so unbindService
   * receives the same object that was bound.
   */
  static
  {
    connection = new BleServiceConnection();
      context = null;
  }
}
