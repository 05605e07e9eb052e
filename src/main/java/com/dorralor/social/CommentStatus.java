/*
 * Three states: loading, OK and error, carrying no data.
 */
package com.dorralor.social;

public enum CommentStatus {

    LOADING,
    OK,
    ERROR

}
