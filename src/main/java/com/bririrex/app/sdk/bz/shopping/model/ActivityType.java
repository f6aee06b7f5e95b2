/*
 * Runtime-retained annotation that also holds the activity type codes: 1 for discount, 2 for big
 * promotion.
 */
package com.bririrex.app.sdk.bz.shopping.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityType {
    int TYPE_DISCOUNT = 1;
    int TYPE_BIG_PROMOTION = 2;
}
