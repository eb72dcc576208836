/*
 * Checked exception type that adds no members to those of Exception.
 */
package com.ixvelio.slq.core.image.exception;

public class ImageCacheException extends Exception {

}
