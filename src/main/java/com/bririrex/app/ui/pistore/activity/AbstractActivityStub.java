/*
 * An empty abstract class with no members and no behaviour.
 */
package com.bririrex.app.ui.pistore.activity;

public abstract class AbstractActivityStub {
}
