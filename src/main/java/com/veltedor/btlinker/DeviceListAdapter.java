/*
 * Backs DeviceScanActivity's device grid with lists the activity owns. The constructor replaces
 * foundDevices and deviceRssis with new empty lists, and addDevice appends to both together.
 * getView fills a new or recycled row from the entries at the same index. Because the two lists
 * are read in step, anything that empties one must empty the other, as clearDevices and
 * ScanTouchListener do.
 */
package com.veltedor.btlinker;

import android.bluetooth.BluetoothDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xinruizhi.btlinker.R;

import java.util.ArrayList;

/**
 * Grid adapter over the activity's parallel lists. foundDevices[i] is the device and
 * deviceRssis[i] is its signal strength.
 */
class DeviceListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    final DeviceScanActivity scanActivity;

    public DeviceListAdapter( DeviceScanActivity activity) {
    	scanActivity = activity;
    	scanActivity.foundDevices = new ArrayList<BluetoothDevice>();
    	scanActivity.deviceRssis = new ArrayList<Integer>();
    	inflater = scanActivity.getLayoutInflater();
        }

    public BluetoothDevice getDevice(int i) {
    	return (BluetoothDevice) scanActivity.foundDevices .get(i);
    }

    public void clearDevices() {
    	scanActivity.foundDevices.clear();
    	scanActivity.deviceRssis.clear();
    }

    public void addDevice(BluetoothDevice device,int rssi) {
    	// Duplicates are found with the device's equals, so a rediscovered device keeps its first
    	// RSSI, which is never updated.
    	if (!scanActivity.foundDevices.contains(device)) {
    		scanActivity.foundDevices.add(device);
    		scanActivity.deviceRssis.add(rssi);
        }
    }

    public int getCount() {
    	return scanActivity.foundDevices.size();
        }

    public Object getItem(int i) {
    	return scanActivity.foundDevices.get(i);
        }

    /**
     * The position doubles as the id, so an id names whatever entry sits at that index after the
     * lists change.
     */
    public long getItemId(int i) {
    	return i;
        }

    public View getView(int idx, View convertview, ViewGroup viewgroup) {
    	View ret = null;
    	DeviceViewHolder holder;
    	// A new row is inflated and its seven views are looked up once, then kept as the row's
    	// tag. A recycled row reuses that holder.
    	if (convertview == null) {
    		ret = inflater.inflate(R.layout.device_gridview_item, null);
    		holder = new DeviceViewHolder();
    		holder.icon = (ImageView) ret.findViewById(R.id.iv_device_Img);
    		holder.statusView = (TextView) ret.findViewById(R.id.tv_device_Available);
    		holder.signal1View = (TextView) ret.findViewById(R.id.tv_device_signal01);
    		holder.signal2View = (TextView) ret.findViewById(R.id.tv_device_signal02);
    		holder.signal3View = (TextView) ret.findViewById(R.id.tv_device_signal03);
    		holder.addressView = (TextView) ret.findViewById(R.id.tv_device_address);
    		holder.nameView = (TextView) ret.findViewById(R.id.tv_device_Name);
    		ret.setTag(holder);
    		} else {
            holder = (DeviceViewHolder) convertview.getTag();
            ret = convertview;
        }
    	
    	// Every bind restarts the activity's shake animation on the row's icon.
    	holder.icon.startAnimation(scanActivity.shakeAnimation);
    	
    	BluetoothDevice device = (BluetoothDevice) scanActivity.foundDevices.get(idx);
        final String deviceAddress = device.getAddress();
        String deviceName = "";
        // names longer than 8 characters are shown without their first 8
        deviceName = device.getName().length()>8 ? device.getName().substring(8, device.getName().length()): device.getName();
        holder.nameView.setText(deviceName);
        // A row reads Connected only when its address equals the stored
        // UserPreferences.macAddress. No live link is checked.
        if (deviceAddress.equals(UserPreferences.macAddress))
        	holder.statusView.setText(scanActivity.getResources().getString(R.string.Connected));
        else
        	holder.statusView.setText(scanActivity.getResources().getString( R.string.Available));
        		
        holder.addressView.setText(deviceAddress);
        // Bars are greyed from the top. At -110 or below, all three go grey. From -109 to -95,
        // signal2 and signal3 go grey, and from -94 to -75 only signal3 does. Above -75, none are
        // greyed. For example, -90 greys only signal3View.
        int rssi = (Integer) scanActivity.deviceRssis.get(idx);
        if (rssi <= -110){
        	holder.signal1View.setBackgroundResource(R.drawable.signal_bg02);
        	holder.signal2View.setBackgroundResource(R.drawable.signal_bg02);
        	holder.signal3View.setBackgroundResource(R.drawable.signal_bg02);
        }else if (rssi <= -95){
        	holder.signal2View.setBackgroundResource(R.drawable.signal_bg02);
        	holder.signal3View.setBackgroundResource(R.drawable.signal_bg02);
        }else if (rssi <= -75 ){
        	holder.signal3View.setBackgroundResource(R.drawable.signal_bg02);
        }
		return ret;
	}
}
