/*
 * Enumerates six wedding outfit kinds, from suits and dresses to footwear.
 */
package com.daltabex.iloveyou.wedding;

public enum WeddingOutfitVariant {
    SUIT,
    DRESS,
    GUEST_DRESS,
    FORMAL_SHOES,
    WEDDING_HEELS,
    ELEGANT
}
