package com.facebook;

/**
 * Stand-in for the Facebook SDK's Graph API response; the callers read only the parsed data.
 */
public class GraphResponse {
}
