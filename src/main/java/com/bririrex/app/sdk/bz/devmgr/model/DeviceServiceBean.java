/*
 * Holds one camera's uuid and the list of entries in its service area, each entry a plain bean of
 * name, type, description, cover path, background and ad link with getters and setters. Entries
 * are compared and hashed by name alone, so sets, maps and List.contains or remove treat two
 * entries with the same name as one, whatever their other fields hold.
 */
package com.bririrex.app.sdk.bz.devmgr.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The services the server offers for one camera (read from its list with Jackson): the entries of
 * the camera's service area.
 */
public class DeviceServiceBean {
    private String uuid;
    /**
     * Starts as an empty list, so a bean whose list was never set can be iterated at once; the
     * setter stores whatever it is given, null included.
     */
    private List<DeviceServiceAreaListBean> deviceServiceAreaList = new ArrayList<DeviceServiceAreaListBean>();

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public List<DeviceServiceAreaListBean> getDeviceServiceAreaList() {
        return deviceServiceAreaList;
    }

    public void setDeviceServiceAreaList(List<DeviceServiceAreaListBean> deviceServiceAreaList) {
        this.deviceServiceAreaList = deviceServiceAreaList;
    }

    /** One entry of the service area; two entries with the same name are the same entry. */
    public static class DeviceServiceAreaListBean {
        private String name;
        private int type;
        private String des;
        private String coverPath;
        private String background;
        private String adLink;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public String getCoverPath() {
            return coverPath;
        }

        public void setCoverPath(String coverPath) {
            this.coverPath = coverPath;
        }

        public String getBackground() {
            return background;
        }

        public void setBackground(String background) {
            this.background = background;
        }

        public String getAdLink() {
            return adLink;
        }

        public void setAdLink(String adLink) {
            this.adLink = adLink;
        }

        @Override
        public boolean equals(Object o) {
            // Only the name is compared; type, description and links are ignored, and an entry
            // whose name is null is never equal to another entry.
            return o instanceof DeviceServiceAreaListBean && name != null && name.equals(((DeviceServiceAreaListBean) o).name);
        }

        @Override
        public int hashCode() {
            // Hashes the name alone to stay consistent with equals; a null name hashes to 0.
            return name == null ? 0 : name.hashCode();
        }
    }
}
