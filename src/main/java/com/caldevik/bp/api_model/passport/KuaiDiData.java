/*
 * Serializable express entry, a time string plus its context text, listed in
 * MyOrderDetail.expressinfo.
 */
package com.caldevik.bp.api_model.passport;

import java.io.Serializable;

public class KuaiDiData implements Serializable {
    public String time;
    public String context;
}
