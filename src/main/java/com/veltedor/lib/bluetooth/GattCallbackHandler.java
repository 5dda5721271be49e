/*
 * Forwards BluetoothGatt events for one BluetoothLeService to that service's static helpers,
 * mostly as broadcast actions. Incoming notifications and successful reads become data-available
 * broadcasts. Connection changes update status and then start service discovery or close the GATT.
 * Discovery results are broadcast and, on success, handed to displayGattServices. Descriptor
 * writes are serialized through the service's pendingDescriptors list, and RSSI readings go to
 * ReceiveDeviceDataService.apiClient and the shared rssiValue.
 */
package com.veltedor.lib.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

/**
 * @ClassName: GattCallback
 */
final class GattCallbackHandler extends BluetoothGattCallback {
    private BluetoothLeService service;

    /**
     * Describe: (constructor) initial with the
     *            BluetoothLeService input param.
     * @param service
     */
    GattCallbackHandler(BluetoothLeService service) {
        this.service = service;
    }

    @Override
    public final void onCharacteristicChanged(BluetoothGatt gatt,
            BluetoothGattCharacteristic characteristic) {
        Log.i("xju", "onCharacteristicChanged============");
        BluetoothLeService.broadcastUpdate(this.service,
                "com.xinruizhi.btlinker.ACTION_DATA_AVAILABLE", characteristic);
    }

    @Override
    public final void onCharacteristicRead(BluetoothGatt gatt,
            BluetoothGattCharacteristic characteristic, int status) {
        // Failed reads are dropped without any broadcast.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            Log.i("Lam", "onCharacteristicRead successful");
            BluetoothLeService.broadcastUpdate(this.service,
                    "com.xinruizhi.btlinker.ACTION_DATA_AVAILABLE",
                    characteristic);
        }
    }

    @Override
    public final void onCharacteristicWrite(BluetoothGatt gatt,
            BluetoothGattCharacteristic characteristic, int status) {
    }

    /**
     * The next waiting descriptor write goes once the GATT has done this one.
     */
    @Override
    public final void onDescriptorWrite(BluetoothGatt gatt,
            BluetoothGattDescriptor descriptor, int status) {
        this.service.pendingDescriptors.remove(descriptor);
        // If writeDescriptor returns false, that entry is discarded and the next is tried, so a
        // refused write does not stall the queue. For example, with [A, B, C], when A finishes B
        // is written, or, if B is refused, C.
        while (!this.service.pendingDescriptors.isEmpty()
                && !gatt.writeDescriptor((BluetoothGattDescriptor) this.service.pendingDescriptors.get(0))) {
            this.service.pendingDescriptors.remove(0);
        }
    }

    @Override
    public final void onConnectionStateChange(BluetoothGatt gatt, int status,
            int newState) {
        Log.i("Lam", "onConnectionStateChange");
        // Only connected and disconnected are handled; connecting and disconnecting states do
        // nothing.
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            BluetoothLeService.onStatusChanged(this.service, BluetoothProfile.STATE_CONNECTED);
            BluetoothLeService.broadcastUpdate(this.service,
                    "com.example.bluetooth.le.ACTION_GATT_CONNECTED");
            Log.i("Lam", "Connected to GATT server.");
            // discoverServices is called inside this log message, so removing or reworking the log
            // line would also stop discovery.
            Log.i("Lam", "Attempting to start service discovery:"
                    + this.service.bluetoothGatt.discoverServices());
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            BluetoothLeService.onStatusChanged(this.service, BluetoothProfile.STATE_DISCONNECTED);
            Log.i("Lam", "Disconnected from GATT server.");
            // The service is closed before the disconnect broadcast goes out.
            this.service.close();
            BluetoothLeService.broadcastUpdate(this.service,
                    "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        }
    }

    @Override
    public final void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        super.onReadRemoteRssi(gatt, rssi, status);
        // A zero reading is ignored. apiClient is told before rssiValue is updated, so the log
        // line shows the previous value.
        if(rssi != 0){
            ReceiveDeviceDataService.apiClient.onRssiChanged(rssi);
            Log.i("xju", "m_iRSSI=="+BluetoothLeService.rssiValue);
            BluetoothLeService.rssiValue=rssi;
        }
    }

    @Override
    public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
        // On success the services fetched from the owning service go to displayGattServices; on
        // failure only a broadcast and a status log follow.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            BluetoothLeService.broadcastUpdate(this.service,
                    "com.xinruizhi.btlinker.SCAN_SERVICE_SUCCESS");
            Log.i("xju", "onServicesDiscovered =success==");
            BluetoothLeService.displayGattServices(this.service,
                    this.service.getServices());
            return;
        } else {
            BluetoothLeService.broadcastUpdate(this.service,
                    "com.xinruizhi.btlinker.NO_SCAN_SERVICE");
            Log.i("xju",
                    "onServicesDiscovered =fail==received: "+status);
        }
    }
}
