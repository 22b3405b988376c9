/*
 * Data-binding observable holding a private string that starts empty.
 */
package com.quaritec.udivinev.Utils;

public class StringObservable extends androidx.databinding.BaseObservable {

    private String value = "";
}
