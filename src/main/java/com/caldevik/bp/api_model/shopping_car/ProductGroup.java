package com.caldevik.bp.api_model.shopping_car;

import com.caldevik.bp.api_model.order.CommonProduct;

import java.io.Serializable;
import java.util.List;

/*{
 "warehoursid": "2", 仓库ID
 "warehoursname": "自取", 仓库名称
 "list": [],
 "pic": "" 头像
 }
 */

public class ProductGroup implements Serializable {
    /**
     * warehoursid is text in the sample, like "2", not a number.
     */
    public String warehoursid;
    public String warehoursname;
    public List<CommonProduct> list;
    public String pic;     //自提头像
}
