package com.galdaria.buyer.model;

/**
 * Answer of the update check; nothing of it is read.
 */
public class UpdataModel {
}
