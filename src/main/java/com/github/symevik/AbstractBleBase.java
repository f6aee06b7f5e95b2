/*
 * Declares an empty abstract class with no members or behavior.
 */
package com.github.symevik;

public abstract class AbstractBleBase {

}
