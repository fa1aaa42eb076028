/*
 * BaseMessage envelope whose item list holds isAllisProductByCar select-all flags.
 */
package com.caldevik.bp.api_model.shopping_car;

import com.caldevik.bp.api_model.BaseMessage;

import java.util.List;

//{"plistallcheck":false}

public class MessageOfisAllisProductByCar extends BaseMessage {
    public List<isAllisProductByCar> item;
}
