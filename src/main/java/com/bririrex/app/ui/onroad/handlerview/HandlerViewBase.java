/*
 * Declares an abstract base type that has no members and no behavior of its own.
 */
package com.bririrex.app.ui.onroad.handlerview;

public abstract class HandlerViewBase {

}
