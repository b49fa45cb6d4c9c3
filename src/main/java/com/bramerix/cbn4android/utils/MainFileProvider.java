/*
 * Empty subclass of the support-library FileProvider that adds no behavior.
 */
package com.bramerix.cbn4android.utils;

import android.support.v4.content.FileProvider;

public class MainFileProvider extends FileProvider {
}
