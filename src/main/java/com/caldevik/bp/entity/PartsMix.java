package com.caldevik.bp.entity;

/**
 * One row of the product list result: itemType 1 a part, 2 a product model not on sale, 3 a tip.
 */
public class PartsMix {
    public int itemType;
    public Parts parts;
    public ProductModel productModel;
    public String brandImageUrl;
    public String tip;
}
