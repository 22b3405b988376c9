package app.data;

/**
 * Holds one paired device as read from the Device table: its row id, name, Bluetooth id and MAC
 * address, plus a note and a tag.
 */
public class Device {

    private long id;
    /**
     * Strings start empty rather than null, so getters return null only if a setter was passed
     * null.
     */
    private String name = "";
    private String bluetoothId = "";
    private String macAddress = "";
    private String note = "";
    private String tag = "";

    public Device() {

    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setName (String name) {
        this.name = name;
    }

    public void setNote (String note) {
        this.note = note;
    }

    /**
     * Returns the device name.
     */
    @Override
    public String toString() {
        return name;
    }

    public String getBluetoothId() {
        return bluetoothId;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getNote() {
        return note;
    }

    public void setBluetoothId(String bluetoothId) {
        this.bluetoothId = bluetoothId;
    }
}
