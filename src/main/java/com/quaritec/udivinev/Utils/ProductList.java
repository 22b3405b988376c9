/*
 * Data-binding observable bean holding a product's Bluetooth id and serial number; @Keep keeps it
 * from shrinking, and the setters only store values without raising change notifications.
 */
package com.quaritec.udivinev.Utils;

import androidx.annotation.Keep;

@Keep
public class ProductList extends androidx.databinding.BaseObservable {

    private String bluetoothId;
    private String productSerialNumber;

    public String getBluetoothId() {
        return bluetoothId;
    }

    public String getProductSerialNumber() {
        return productSerialNumber;
    }

    public void setBluetoothId(String bluetoothId) {
        this.bluetoothId = bluetoothId;
    }

    public void setProductSerialNumber(String productSerialNumber) {
        this.productSerialNumber = productSerialNumber;
    }

}
