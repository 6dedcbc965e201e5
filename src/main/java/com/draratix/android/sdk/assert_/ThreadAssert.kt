package com.draratix.android.sdk.assert_

/**
 * Handed to the classes that must run on one thread.
 */
class ThreadAssert
