/*
 * Holds fifteen user and device string fields, all starting empty, addressed by snake_case key
 * names. The constructor maps each key to a number from 1 to 15. setField and getField look the
 * key up in that map and switch on the number to reach the matching field.
 */
package com.quaritec.udivinev.Utils;

import java.util.HashMap;

public class UserFieldStore {
    /**
     * Key-to-case map; its numbers must match the case labels of both setField and getField.
     */
    private HashMap<String, Integer> fieldIds = new HashMap<>();
    /**
     * Every field starts as "", so getField returns "" for a key that was never set.
     */
    private String email = "", password = "", deviceUdid = "", deviceType = "", deviceToken = "",
                roleType = "", lang = "", dateOfBirth = "", name = "", phoneNumber = "", phoneCode = "",
                gender ="", serialNumber = "", facebookId = "", bluetoothId = "";

    public UserFieldStore() {
        fieldIds.put("email", 1);
        fieldIds.put("password", 2);
        fieldIds.put("device_udid", 3);
        fieldIds.put("device_type", 4);
        fieldIds.put("device_token", 5);
        fieldIds.put("role_type", 6);
        fieldIds.put("lang", 7);
        fieldIds.put("date_of_birth", 8);
        fieldIds.put("name", 9);
        fieldIds.put("phone_number", 10);
        fieldIds.put("phone_code", 11);
        fieldIds.put("gender", 12);
        fieldIds.put("serial_number", 13);
        fieldIds.put("facebook_id", 14);
        fieldIds.put("bluetooth_id", 15);
    }

    public void setField(String key, String value) {
        // An unknown key makes get() return null, and switching on it unboxes null and throws
        // NullPointerException; the default case is reached only by a mapped number outside 1 to
        // 15. Example: setField("lang", "en") looks up 7 and assigns lang.
        switch(fieldIds.get(key)) {
            case 1:
                email = value;
            // Despite its indentation this break still ends case 1.
            break;
            case 2:
                password = value;
                break;
            case 3:
                deviceUdid = value;
                break;
            case 4:
                deviceType = value;
                break;
            case 5:
                deviceToken = value;
                break;
            case 6:
                roleType = value;
                break;
            case 7:
                lang = value;
                break;
            case 8:
                dateOfBirth = value;
                break;
            case 9:
                name = value;
                break;
            case 10:
                phoneNumber = value;
                break;
            case 11:
                phoneCode = value;
                break;
            case 12:
                gender = value;
                break;
            case 13:
                serialNumber = value;
                break;
            case 14:
                facebookId = value;
                break;
            case 15:
                bluetoothId = value;
                break;
            default:
                break;
        }
    }

    /**
     * Same lookup as setField: getField("phone_code") finds 11 and returns phoneCode; a null
     * stored by setField comes back as null.
     */
    public String getField(String key) {
        switch(fieldIds.get(key)) {
            case 1:
                return email;
            case 2:
                return password;
            case 3:
                return deviceUdid;
            case 4:
                return  deviceType;
            case 5:
                return  deviceToken;
            case 6:
                return  roleType;
            case 7:
                return  lang;
            case 8:
                return  dateOfBirth;
            case 9:
                return  name;
            case 10:
                return  phoneNumber;
            case 11:
               return  phoneCode;
            case 12:
                return  gender;
            case 13:
                return  serialNumber;
            case 14:
                return  facebookId;
            case 15:
                return  bluetoothId;
            default:
                return "";
        }

    }

}
