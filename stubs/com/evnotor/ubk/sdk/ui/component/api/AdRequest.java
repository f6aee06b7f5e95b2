// Stand-in for the ad SDK's AdRequest (not served): the request an ad view was opened for; the wall only passes it on.
package com.evnotor.ubk.sdk.ui.component.api;

public class AdRequest {
}
