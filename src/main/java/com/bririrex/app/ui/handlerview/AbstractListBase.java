/*
 * An empty abstract base type that declares no members.
 */
package com.bririrex.app.ui.handlerview;

public abstract class AbstractListBase {

}
