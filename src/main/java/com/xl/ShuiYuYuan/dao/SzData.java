package com.xl.ShuiYuYuan.dao;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * One water-quality record, read from a JSON object by these keys:
 * sf (省份), ly (流域), name (断面名称) as text; sw (水温), ph, rjy (溶解氧), ddl (电导率),
 * ntu (浊度), gmsy (高锰酸盐指数), ad (氨氮), zl (总磷), zd (总氮) as numbers (0 when missing).
 */
public class SzData implements Serializable {
    private String sf;
    private String ly;
    private String name;
    private double sw;
    private double ph;
    private double rjy;
    private double ddl;
    private double ntu;
    private double gmsy;
    private double ad;
    private double zl;
    private double zd;

    public SzData(JSONObject json) {
        sf = json.getString("sf");
        ly = json.getString("ly");
        name = json.getString("name");
        sw = json.getDoubleValue("sw");
        ph = json.getDoubleValue("ph");
        rjy = json.getDoubleValue("rjy");
        ddl = json.getDoubleValue("ddl");
        ntu = json.getDoubleValue("ntu");
        gmsy = json.getDoubleValue("gmsy");
        ad = json.getDoubleValue("ad");
        zl = json.getDoubleValue("zl");
        zd = json.getDoubleValue("zd");
    }

    public String getSf() {
        return sf;
    }

    public String getLy() {
        return ly;
    }

    public String getName() {
        return name;
    }

    public double getSw() {
        return sw;
    }

    public double getPh() {
        return ph;
    }

    public double getRjy() {
        return rjy;
    }

    public double getDdl() {
        return ddl;
    }

    public double getNtu() {
        return ntu;
    }

    public double getGmsy() {
        return gmsy;
    }

    public double getAd() {
        return ad;
    }

    public double getZl() {
        return zl;
    }

    public double getZd() {
        return zd;
    }
}
