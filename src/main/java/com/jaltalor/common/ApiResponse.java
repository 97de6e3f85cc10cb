package com.jaltalor.common;

/** Plain server answer carrying only a result code. */
public class ApiResponse {
    public int code;
}
