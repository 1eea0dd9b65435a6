package com.fm.kanya.privacy;

/**
 * The privacy policy the user is asked to grant.
 */
public class Policy {
}
