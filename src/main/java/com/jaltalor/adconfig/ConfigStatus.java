package com.jaltalor.adconfig;

/** Outcome of a remote config request. */
public enum ConfigStatus {
    SUCCESS, NETWORK_ERROR, INVALID_APP, DISABLED, MAINTENANCE, ERROR, PARSE_ERROR, CACHED
}
