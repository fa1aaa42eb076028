package com.caldevik.bp.api_model.passport;

import java.io.Serializable;
import java.util.List;

/**
 * rows comes apart from the list; index by coupanlist's own size.
 */
public class CoupanSet implements Serializable {
    public int rows;//	Int	N	优惠券数量
    public List<CoupanBatch> coupanlist;//	Object	N	优惠券列表（参考CoupanBatch）
}
