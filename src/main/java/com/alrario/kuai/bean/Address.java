package com.alrario.kuai.bean;

/**
 * 搜索热词：province=词, city=颜色, detail=链接
 */
public class Address {

    private String province;
    private String city;
    private String detail;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
