// Stand-in for the Kalay SDK's St_AVServStartOutConfig (not served): filled by an AV server start.
package com.tutk.IOTC;

public class St_AVServStartOutConfig {
}
