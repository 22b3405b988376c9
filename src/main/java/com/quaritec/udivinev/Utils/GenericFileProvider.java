package com.quaritec.udivinev.Utils;

import b.h.a.b_2;

/**
 * Application-specific subclass of {@link b_2}
 */
public class GenericFileProvider extends b_2 {}
