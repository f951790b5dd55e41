/*
 * An empty interface with no members; implementing it adds no behaviour.
 */
package com.zensalin.adapter;

public interface ImageAdapter1 {
}
