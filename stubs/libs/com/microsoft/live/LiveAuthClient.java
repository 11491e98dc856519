/*
 * Stand-in for the Microsoft Live SDK's LiveAuthClient (a sign-in service, not rebuilt here): a plain type.
 */
package com.microsoft.live;

/**
 * No members, unlike the SDK's class.
 */
public class LiveAuthClient {
}
