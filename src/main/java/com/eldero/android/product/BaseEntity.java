package com.eldero.android.product;

/**
 * Common superclass of the product's table entities.
 */
public class BaseEntity {
}
