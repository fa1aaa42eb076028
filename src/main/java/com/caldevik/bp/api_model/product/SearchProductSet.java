/*
 * Search result bundle: the product list plus filter data, namely attribute trees, standards,
 * fitting cars and their key trees, with flag giving the product kind.
 */
package com.caldevik.bp.api_model.product;

import com.caldevik.bp.api_model.order.CommonProduct;

import java.io.Serializable;
import java.util.List;

public class SearchProductSet implements Serializable {
    public int flag; //1.电池 2.轮胎 0 商品
    public int icount;

    public List<ProductProperties> productpropertieslist;
    public List<CommonProduct> productlist;
    public List<StandardModel> standardlist;

    public List<suitcar> Adaptabilitylist;
    public List<suitcarKeys> adaptabiliteykeys;
}
