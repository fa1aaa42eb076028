/*
 * Single boolean reply telling whether every item under a car is selected.
 */
package com.caldevik.bp.api_model.shopping_car;

import java.io.Serializable;

/**json:{"plistallcheck":false}
 *
 */

public class isAllisProductByCar implements Serializable {
    public boolean plistallcheck;
}
