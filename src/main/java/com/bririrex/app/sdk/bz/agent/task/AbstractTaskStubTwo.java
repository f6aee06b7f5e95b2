/*
 * Declares an empty abstract class whose body defines no fields or methods.
 */
package com.bririrex.app.sdk.bz.agent.task;

public abstract class AbstractTaskStubTwo {
}
