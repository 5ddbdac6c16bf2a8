/*
 * Two category kinds, passwords and API keys, with no extra data attached.
 */
package com.solsazo.aipospm.data;

public enum CategoryType {
    PASSWORD,
    API_KEY;
}
