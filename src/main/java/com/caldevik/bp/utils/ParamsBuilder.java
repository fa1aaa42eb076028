package com.caldevik.bp.utils;

/**
 * Request arguments as JSON; the same builder as RequestParams.
 */
public class ParamsBuilder extends RequestParams {
}
