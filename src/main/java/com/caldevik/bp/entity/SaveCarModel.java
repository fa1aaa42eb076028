/*
 * Fills a CarInfo with brand, factory, model and year values, mapping each constructor parameter
 * onto the inherited field it belongs to, and prints those fields in toString.
 */
package com.caldevik.bp.entity;

import com.caldevik.bp.api_model.index.CarInfo;

import java.io.Serializable;

public class SaveCarModel extends CarInfo implements Serializable {

    public SaveCarModel() {

    }
    /**
     * icon goes into brandpic, carName into carmodelname and yearName into caryearname; the rest
     * keep their names.
     */
    public SaveCarModel(String icon ,int brandid ,String brandName ,int factoryid ,String factoryName ,int carmodelid ,String carName ,int yearid ,String yearName) {
        this.brandpic = icon;
        this.brandid = brandid;
        this.brandname = brandName;
        this.factoryid = factoryid;
        this.factoryname = factoryName;
        this.carmodelid = carmodelid;
        this.carmodelname = carName;
        this.caryearid = yearid;
        this.caryearname = yearName;
    }

    /**
     * Shows the id and name of all four levels but leaves out brandpic.
     */
    @Override
    public String toString() {
        return "SaveCarModel{" +
                "brandid=" + brandid +
                ", brandname='" + brandname + '\'' +
                ", factoryid=" + factoryid +
                ", factoryname='" + factoryname + '\'' +
                ", carmodelid=" + carmodelid +
                ", carmodelname='" + carmodelname + '\'' +
                ", caryearid=" + caryearid +
                ", caryearname='" + caryearname + '\'' +
                '}';
    }
}
