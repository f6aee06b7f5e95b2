/*
 * Carries one recommendation: a ware, a model and uuid, and a list of Extend entries. Each Extend
 * describes a selectable entry with its texts, integer colours, images, an optional target class
 * and ad link, and flags for locking, messages, login, device binding and subscription. Entries
 * order by their priority field through compareTo. The outer fields are plain values with no
 * validation, and the list stays null until set.
 */
package com.bririrex.app.sdk.bz.shopping.model;

import com.bririrex.app.sdk.bz.ware.bean.WareInfoBean;

import java.util.List;

public class RecommendProductEntity {
    private WareInfoBean ware;
    private String model;
    private String uuid;
    /**
     * May be null; the getter hands back this same list object, so a caller that sorts it changes
     * the order stored here.
     */
    private List<Extend> deviceExpandList;

    public List<Extend> getDeviceExpandList() {
        return deviceExpandList;
    }

    public String getModel() {
        return model;
    }

    public String getUuid() {
        return uuid;
    }

    public WareInfoBean getWare() {
        return ware;
    }

    public void setDeviceExpandList(List<Extend> deviceExpandList) {
        this.deviceExpandList = deviceExpandList;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setWare(WareInfoBean ware) {
        this.ware = ware;
    }

    /**
     * Implements the raw Comparable, so a list of these sorts without a comparator, but compareTo
     * accepts any Object and relies on a cast.
     */
    public static class Extend implements Comparable {
        private long id;
        private String name;
        private String des;
        private String background;
        private String coverPath;
        /**
         * 是否已被锁定
         */
        private boolean locked;
        /**
         * 优先级
         */
        private int priority;
        /**
         * 是否含有消息提示
         */
        private boolean hasNewMsg;
        /**
         * 是否需要进入页面就登录账号
         */
        private boolean needAccountLogin;

        /**
         * 是否需要进入页面就绑定并且激活设备
         */
        private boolean needBindAndActivate;
        /**
         * 备用的drawable
         */
        private int drawable;
        /**
         * 点击后，转到的activity.class
         */
        private Class activityCls;
        /**
         * 该业务功能的广告链接
         */
        private String adLink;

        /**
         * Two integer values for the title and description; both start at 0 until set.
         */
        private int colorTitle, colorDes;

        /**
         * 订阅型限时免费
         */
        private boolean isFreeForALimited = false;
        /**
         * 是否需要订阅
         */
        private boolean isSubscriptionRequired = false;

        /**
         * Orders by ascending priority, and equal priorities compare as 0. A null argument
         * returns 0 rather than throwing.
         */
        @Override
        public int compareTo(final Object o) {
            if (o == null) {
                return 0;
            }
            // The cast throws ClassCastException when o is not an Extend.
            final Extend val = (Extend) o;
            // Integer.compare avoids the overflow a subtraction would hit, e.g. Integer.MIN_VALUE
            // against 1. Example: priorities 3, 1, 2 sort to 1, 2, 3. As equals is not overridden,
            // distinct entries with equal priority compare as 0, so a sorted set keeps only one of
            // them, while a list sort keeps both in their earlier order.
            return Integer.compare(this.priority, val.priority);
        }

        public Class getActivityCls() {
            return activityCls;
        }

        public String getAdLink() {
            return adLink;
        }

        public String getBackground() {
            return background;
        }

        public int getColorDes() {
            return colorDes;
        }

        public int getColorTitle() {
            return colorTitle;
        }

        public String getCoverPath() {
            return coverPath;
        }

        public String getDes() {
            return des;
        }

        public int getDrawable() {
            return drawable;
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getPriority() {
            return priority;
        }

        public boolean isFreeForALimited() {
            return isFreeForALimited;
        }

        public boolean isHasNewMsg() {
            return hasNewMsg;
        }

        public boolean isLocked() {
            return locked;
        }

        public boolean isNeedAccountLogin() {
            return needAccountLogin;
        }

        public boolean isNeedBindAndActivate() {
            return needBindAndActivate;
        }

        public boolean isSubscriptionRequired() {
            return isSubscriptionRequired;
        }

        /**
         * Accepts any Class, with no check of what kind it is.
         */
        public void setActivityCls(final Class activityCls) {
            this.activityCls = activityCls;
        }

        public void setAdLink(final String adLink) {
            this.adLink = adLink;
        }

        public void setBackground(final String background) {
            this.background = background;
        }

        public void setColorDes(final int colorDes) {
            this.colorDes = colorDes;
        }

        public void setColorTitle(final int colorTitle) {
            this.colorTitle = colorTitle;
        }

        public void setCoverPath(final String coverPath) {
            this.coverPath = coverPath;
        }

        public void setDes(final String des) {
            this.des = des;
        }

        public void setDrawable(final int drawable) {
            this.drawable = drawable;
        }

        /**
         * The field keeps its is prefix while this setter and setSubscriptionRequired drop it;
         * both flags start false.
         */
        public void setFreeForALimited(final boolean isFreeForALimited) {
            this.isFreeForALimited = isFreeForALimited;
        }

        public void setHasNewMsg(final boolean hasNewMsg) {
            this.hasNewMsg = hasNewMsg;
        }

        public void setId(final long id) {
            this.id = id;
        }

        public void setLocked(final boolean locked) {
            this.locked = locked;
        }

        public void setName(final String name) {
            this.name = name;
        }

        public void setNeedAccountLogin(final boolean needAccountLogin) {
            this.needAccountLogin = needAccountLogin;
        }

        public void setNeedBindAndActivate(final boolean needBindAndActivate) {
            this.needBindAndActivate = needBindAndActivate;
        }

        public void setPriority(final int priority) {
            this.priority = priority;
        }

        public void setSubscriptionRequired(final boolean isSubscriptionRequired) {
            this.isSubscriptionRequired = isSubscriptionRequired;
        }
    }
}
