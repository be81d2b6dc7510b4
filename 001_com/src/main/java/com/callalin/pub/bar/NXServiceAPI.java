package com.callalin.pub.bar;

/**
 * One endpoint of a patcher service. NXRequest inserts it into the request URL through its
 * toString, so each implementation returns its path segment there.
 */
interface NXServiceAPI {
}
