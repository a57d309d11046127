package com.talrovo.ds4000pro.utils

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

import java.util.UUID

/**
 * Owns one GATT connection to a single device and writes to one characteristic; writes are queued
 * only after that characteristic is found.
 */
class BleConnector(
    private val context: Context,
    private val device: BluetoothDevice,
    private val serviceUUID: UUID,
    private val writeCharUUID: UUID
) {

    private var bluetoothGatt: BluetoothGatt? = null
    private var writeCharacteristic: BluetoothGattCharacteristic? = null
    private var writeManager: BleWriteQueueManager? = null
    private var isReconnecting = false
    private val handler = Handler(Looper.getMainLooper())

    fun connect() {
        Log.d("BLE", "开始连接 BLE 设备: ${device.address}")
        // autoConnect is false, so this is a single direct attempt; retries come from
        // reconnectWithDelay. The client of an earlier attempt is closed first.
        bluetoothGatt?.close()
        bluetoothGatt = device.connectGatt(context, false, gattCallback)
    }

    fun disconnect() {
        // A pending retry is dropped too, so the device stays disconnected.
        handler.removeCallbacksAndMessages(null)
        isReconnecting = false
        bluetoothGatt?.disconnect()
        bluetoothGatt?.close()
        bluetoothGatt = null
    }

    /**
     * Messages are dropped silently until service discovery has created the write queue.
     */
    fun send(msg: ByteArray) {
        writeManager?.send(msg)
    }

    private fun reconnectWithDelay() {
        // Only one retry is pending at a time; further disconnect callbacks within the 3000 ms
        // window are ignored.
        if (isReconnecting) return // 防止重复连接
        isReconnecting = true

        handler.postDelayed({
            // Cleared before connect() so a disconnect reported by this attempt can schedule the
            // next retry.
            isReconnecting = false
            Log.d("BLE", "尝试重新连接...")
            connect()
        }, 3000)
    }

    private val gattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            Log.d("BLE", "连接状态变化: $newState")

            if (newState == BluetoothProfile.STATE_CONNECTED) {
                Log.d("BLE", "连接成功，发现服务")
                // Services must be discovered before getService can return the write
                // characteristic.
                gatt.discoverServices()
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Log.w("BLE", "连接断开，准备重连")
                // Retries every 3000 ms for as long as disconnects keep being reported.
                reconnectWithDelay()
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            // On failed discovery nothing is initialised, so send() stays a no-op.
            if (status != BluetoothGatt.GATT_SUCCESS) return

            val service = gatt.getService(serviceUUID)
            if (service == null) {
                Log.e("BLE", "未找到服务")
                return
            }

            writeCharacteristic = service.getCharacteristic(writeCharUUID)
            if (writeCharacteristic == null) {
                Log.e("BLE", "未找到写入特征值")
                return
            }

            // 创建写入队列管理器
            writeManager = BleWriteQueueManager(gatt, writeCharacteristic!!)

            Log.d("BLE", "写入特征值初始化完成")
        }

        override fun onCharacteristicWrite(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            status: Int
        ) {
            Log.d("BLE","onCharacteristicWrite $status")
            // Frees the queue's in-flight slot so the next message can go out.
            writeManager?.onCharacteristicWrite(status)
        }
    }
}
