/*
 * Distinguishes the two kinds of marriage-related request: engagement or marriage.
 */
package com.daltabex.iloveyou.relationship;

public enum MarriageRequestType {
    ENGAGEMENT,
    MARRIAGE;
}
