/*
 * Declares an empty abstract base type with no members.
 */
package com.bririrex.app.sdk.bz.collection.service;

public abstract class ReportServiceBase {}
