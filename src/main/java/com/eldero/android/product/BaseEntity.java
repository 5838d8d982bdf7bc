package com.eldero.android.product;

/**
 * Common superclass of the entities stored with the xUtils database.
 */
public class BaseEntity {
}
