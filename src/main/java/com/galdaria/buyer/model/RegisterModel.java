package com.galdaria.buyer.model;

/**
 * Answer of register; nothing of it is read.
 */
public class RegisterModel {
}
