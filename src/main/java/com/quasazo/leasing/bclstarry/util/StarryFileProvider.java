/*
 * Adds nothing to FileProvider; the subclass gives the app its own provider class to declare.
 */
package com.quasazo.leasing.bclstarry.util;

import androidx.core.content.FileProvider;

public class StarryFileProvider extends FileProvider {
}
