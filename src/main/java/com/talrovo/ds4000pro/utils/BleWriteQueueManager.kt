package com.talrovo.ds4000pro.utils

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.util.Log

import java.util.LinkedList
import java.util.Queue

@SuppressLint("MissingPermission")
class BleWriteQueueManager(
    private val gatt: BluetoothGatt,
    private val characteristic: BluetoothGattCharacteristic
) {
    /**
     * Messages go out one at a time in arrival order; a write starts only after the previous one
     * is confirmed or rejected.
     */
    private val sendQueue: Queue<ByteArray> = LinkedList()
    private var isWriting = false

    // send and the write callback come on different threads, so both hold this queue's lock.
    @Synchronized
    fun send(data: ByteArray) {
        sendQueue.add(data)
        if (!isWriting) {
            writeNext()
        }
    }

    private fun writeNext() {
        val next = sendQueue.poll() ?: run {
            isWriting = false
            return
        }
        characteristic.value = next
        isWriting = true
        val success = gatt.writeCharacteristic(characteristic)
        Log.d("BleWriteQueue", "写入中: ${next.contentToString()}, 成功？$success")
        // 某些情况下，可能 write 返回 false（无写权限、特征值不支持等）
        if (!success) {
            // A rejected write is dropped and the next message is tried at once, so a fully
            // rejecting characteristic drains the queue.
            isWriting = false
            writeNext()
        }
    }

    // 在 BluetoothGattCallback.onCharacteristicWrite() 中调用此方法
    @Synchronized
    fun onCharacteristicWrite(status: Int) {
        // Failed writes are not retried; the queue moves on either way.
        isWriting = false
        if (status == BluetoothGatt.GATT_SUCCESS) {
            Log.d("BleWriteQueue", "写入成功")
        } else {
            Log.e("BleWriteQueue", "写入失败 status=$status")
        }
        writeNext()
    }
}
