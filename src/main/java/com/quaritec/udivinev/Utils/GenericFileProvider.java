package com.quaritec.udivinev.Utils;

import androidx.core.content.FileProvider;

/**
 * Application-specific subclass of {@link FileProvider}
 */
public class GenericFileProvider extends FileProvider {}
