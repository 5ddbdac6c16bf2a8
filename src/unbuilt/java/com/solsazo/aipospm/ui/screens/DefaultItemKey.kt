package com.solsazo.aipospm.ui.screens

/**
 * Default per-item lambda that yields null for every item.
 */
private object DefaultItemKey : (Any?) -> Nothing? {
    /**
     * A null key lets a lazy list key items by position.
     */
    override operator fun invoke(item: Any?): Nothing? = null
}
