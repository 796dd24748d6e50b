package com.dalrirex.shoppinglistshared.enums;

/**
 * What a queued deletion removes: a product or a product's image.
 */
public enum TypePendingDelete {
    PRODUCT,
    IMAGE
}
