/*
 * Declares IItem, an empty interface that adds no methods to implementers.
 */
package com.bririrex.app.sdk.common.bean;

public interface IItem {
}
