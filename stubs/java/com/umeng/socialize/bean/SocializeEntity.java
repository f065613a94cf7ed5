/*
 * Stand-in for the Umeng share SDK's share record (no registry serves it): handed to the share
 * listener; the app reads nothing from it.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
