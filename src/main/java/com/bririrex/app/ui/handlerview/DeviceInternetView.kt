/*
 * Declares an empty DeviceInternetView class with no members.
 */
package com.bririrex.app.ui.handlerview

class DeviceInternetView
