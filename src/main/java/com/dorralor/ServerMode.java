/*
 * Server environments that choose which hosts the route factories use.
 */
package com.dorralor;

public enum ServerMode {
    Production,
    Laboratory,
    Local
}
