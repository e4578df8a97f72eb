/*
 * An abstract ContentProvider base whose only state is a per-thread Boolean flag.
 */
package com.LorleRia.HEA;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {
    // A per-thread flag.
    private final ThreadLocal<Boolean> transactionFlag =
    		new ThreadLocal<Boolean>();
}
