/*
 * Response holding a single points balance as a public int.
 */
package com.bririrex.app.ui.pistore.bean;

public class PointResponse {

    public int points;
}
