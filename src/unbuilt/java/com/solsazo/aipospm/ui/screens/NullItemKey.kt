/*
 * A key function that ignores its argument and always returns null.
 */
package com.solsazo.aipospm.ui.screens

internal val NullItemKey: (Any?) -> Nothing? = { null }
