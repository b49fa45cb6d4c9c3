/*
 * An empty class with no fields or methods, so an instance holds no data.
 */
package com.bramerix.cbn4android.bean;

public class ProgramCategoryEntity {
}
