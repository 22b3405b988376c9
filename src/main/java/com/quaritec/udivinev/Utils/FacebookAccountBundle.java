package com.quaritec.udivinev.Utils;

import java.io.Serializable;

/**
 * The Facebook profile that still needs completing, carried to UpdateFbAccountActivity as the
 * "fbBundle" extra. Built from the "start updateFbAccount" broadcast, whose array order is email,
 * first name, last name, gender, date of birth.
 */
public class FacebookAccountBundle implements Serializable {

    public final String email;
    public final String firstName;
    public final String lastName;
    public final String gender;
    public final String dateOfBirth;

    public FacebookAccountBundle(String[] values) {
        email = values[0];
        firstName = values[1];
        lastName = values[2];
        gender = values[3];
        dateOfBirth = values[4];
    }
}
