package com.galdaria.buyer.model;

/**
 * An advert; nothing of it is read.
 */
public class AdvertisingModel {
}
