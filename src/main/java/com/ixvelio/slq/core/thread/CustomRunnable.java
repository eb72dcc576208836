/*
 * Marker type: a Runnable that adds no methods of its own.
 */
package com.ixvelio.slq.core.thread;

public interface CustomRunnable extends Runnable {

}
