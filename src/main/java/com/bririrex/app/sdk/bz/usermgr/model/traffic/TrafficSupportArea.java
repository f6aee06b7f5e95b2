package com.bririrex.app.sdk.bz.usermgr.model.traffic;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The areas the violation service supports: the common plate prefixes and the cities of each. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TrafficSupportArea implements Serializable {

    private static final long serialVersionUID = 4478102259917L;

    private List<CommonCarBean> commonCar = new ArrayList<>();

    public List<CommonCarBean> getCommonCar() {
        return commonCar;
    }

    public void setCommonCar(List<CommonCarBean> commonCar) {
        this.commonCar = commonCar == null ? new ArrayList<CommonCarBean>() : commonCar;
    }

    /** A plate prefix (the province's short name) and the city letters it is common with. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CommonCarBean implements Serializable {

        private static final long serialVersionUID = 9034412876411L;

        private String prefix;
        private List<String> citys = new ArrayList<>();

        public String getPrefix() {
            return prefix;
        }

        public void setPrefix(String prefix) {
            this.prefix = prefix;
        }

        public List<String> getCitys() {
            return citys;
        }

        public void setCitys(List<String> citys) {
            this.citys = citys == null ? new ArrayList<String>() : citys;
        }
    }
}
