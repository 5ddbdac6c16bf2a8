/*
 * Turns an unencrypted Bitwarden JSON export into PlaintextImportEntry values. Folders are read
 * first into an id-to-name map. Then each item with a login object becomes one entry, whose
 * category is its folder's name. Items without a login are dropped.
 */
package com.solsazo.aipospm.security

import com.google.gson.JsonObject
import com.google.gson.JsonParser

/** Bitwarden's JSON export: its login items; folders become categories. */
object BitwardenImportMapper {
    /** A JSON object is a Bitwarden export; anything else is read as CSV. */
    fun detectFormat(text: String): VaultImportFormat =
        if (text.trimStart().startsWith("{")) VaultImportFormat.BITWARDEN_JSON else VaultImportFormat.CSV

    /** An encrypted export cannot be read without its key. */
    @Throws(EncryptedVaultException::class)
    fun map(text: String): List<PlaintextImportEntry> {
        val root = JsonParser.parseString(text).asJsonObject
        // Only an explicit true stops the import; a missing flag is read as unencrypted.
        if (root.get("encrypted")?.asBoolean == true) {
            throw EncryptedVaultException("This Bitwarden export is encrypted. Export it again as unencrypted JSON to import it.")
        }
        // Folder ids map to names, and an item whose folderId has no folder here gets a null
        // categoryName.
        val folders = root.getAsJsonArray("folders")?.map { it.asJsonObject }
            ?.associate { it.string("id") to it.string("name") }.orEmpty()
        return root.getAsJsonArray("items")?.map { it.asJsonObject }.orEmpty().mapNotNull { item ->
            val login = item.getAsJsonObject("login") ?: return@mapNotNull null
            // Only the first URI is kept; with no uris the url is empty, and the title also falls
            // back to that url when name is missing.
            val url = login.getAsJsonArray("uris")?.firstOrNull()?.asJsonObject?.string("uri").orEmpty()
            PlaintextImportEntry(
                title = item.string("name") ?: url,
                username = login.string("username").orEmpty(),
                password = login.string("password").orEmpty(),
                url = url,
                notes = item.string("notes").orEmpty(),
                categoryName = folders[item.string("folderId")],
                isFavorite = item.get("favorite")?.asBoolean == true,
                totpSecret = login.string("totp")?.takeIf { it.isNotBlank() },
            )
        }
    }

    /**
     * A missing key and a JSON null both give null.
     */
    private fun JsonObject.string(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.asString
}
