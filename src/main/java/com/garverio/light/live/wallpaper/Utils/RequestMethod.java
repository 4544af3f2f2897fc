package com.garverio.light.live.wallpaper.Utils;

/**
 * HTTP methods that RestClient can send.
 */
public enum RequestMethod {
    GET
}
