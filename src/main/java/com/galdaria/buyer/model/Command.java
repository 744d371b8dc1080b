package com.galdaria.buyer.model;

/**
 * Taobao command (tao kou ling) of a goods.
 */
public class Command {
    private String command;

    public String getCommand() {
        return command;
    }
}
