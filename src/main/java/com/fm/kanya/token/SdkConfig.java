package com.fm.kanya.token;

/**
 * Settings handed to a carrier login page; its presence makes the page follow the caller's
 * finish choice.
 */
public class SdkConfig {
}
