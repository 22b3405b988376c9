/*
 * Feeds a list of BLE devices to an Android list view, showing each device's Bluetooth name in a
 * row inflated from the device_element layout. The list is held by reference and can be swapped
 * with setDevices. The count, the items and the row views are all read from whichever list is
 * current at the time of the call.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import app.data.DatabaseAccess
import com.quaritec.udivinev.R
import com.polidea.rxandroidble2.RxBleDevice
import timber.log.Timber

class DeviceAdapter(context: Context, devices: List<RxBleDevice>) : BaseAdapter() {

    private var inflater: LayoutInflater
    private var devices: List<RxBleDevice>
    private var context: Context

    init {
        this.context = context
        this.devices = devices
        inflater = LayoutInflater.from(context)
    }

    /**
     * Replaces only the list reference, so later getCount, getItem and getView calls see the new
     * list.
     */
    fun setDevices(list: List<RxBleDevice>) {
        this.devices = list
    }

    override fun getCount(): Int {
        return devices.size
    }

    override fun getItem(position: Int): Any {
        return devices.get(position)
    }

    override fun getItemId(position: Int): Long {
        // Row ids are plain positions, so id 3 is whatever device sits at index 3 in the current
        // list.
        return position.toLong()   
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var newView: View

        // Newly inflated views are set up here; recycled views only take the new row's name
        if (convertView == null) {
            newView = inflater.inflate(R.layout.device_element, null) as ViewGroup
            val address: TextView = newView.findViewById<TextView>(R.id.address)!!
            val pairedBefore: TextView = newView.findViewById<TextView>(R.id.paired_before)!!
            DatabaseAccess(context).open()
            val device = devices[position]
            Timber.d("getView address " + device.getMacAddress())
            address.setText(device.getBluetoothDevice().getName())
        } else {
            // A recycled row is cast and searched as a device_element row, which relies on it
            // having been inflated by this adapter.
            newView = convertView as ViewGroup
            newView.findViewById<TextView>(R.id.address)!!.setText(devices[position].getBluetoothDevice().getName())
        }
        return newView
    }
}
