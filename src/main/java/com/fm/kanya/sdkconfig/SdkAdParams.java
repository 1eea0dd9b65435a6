package com.fm.kanya.sdkconfig;

/**
 * Parameters handed to a carrier SDK adapter along with its request.
 */
public class SdkAdParams {
}
