/*
 * Empty abstract base class with no members; subclasses inherit nothing from it.
 */
package com.bririrex.app.sdk.utils.bean;

public abstract class BeanBaseB {}
