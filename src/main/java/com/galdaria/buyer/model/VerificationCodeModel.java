package com.galdaria.buyer.model;

/**
 * Answer of the SMS code call; nothing of it is read.
 */
public class VerificationCodeModel {
}
