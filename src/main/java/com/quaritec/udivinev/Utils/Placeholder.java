/*
 * Empty class with no fields or methods.
 */
package com.quaritec.udivinev.Utils;

public class Placeholder {
}
