/*
 * Runtime annotation whose companion holds Int style codes 0 to 7 plus EMPTY. EMPTY is set to -200
 * so that it stays apart from every real style code, and callers compare against these plain
 * constants directly.
 */
package com.bririrex.app.sdk.contast

@Retention(AnnotationRetention.RUNTIME)
annotation class SRInfo {
    companion object{
        const val EMPTY = -200;
        /**
         * 经典款
         */
        const val CLASSIC = 0;

        /**
         * 元旦
         */
        const val NEW_YEAR = 1;

        /**
         *  s1-x5p
         */
        const val SPEED_X5P = 2;

        /**
         *  s1-x5pro
         */
        const val SPEED = 3;

        /**
         *  动漫
         */
        const val ANIME = 4;

        /**
         *  骑行--云台版
         */
        const val RIDE = 5;

        /**
         *  骑车--非云台
         */
        const val RIDE_2 = 6;
        /**
         *  X22
         */
        const val RIDE_GSENSOR_6 = 7;
    }
}
