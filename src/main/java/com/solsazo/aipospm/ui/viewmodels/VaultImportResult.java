/*
 * Represents the outcome of a vault import as one of four nested final subclasses: a count of
 * imported items, an encrypted-export notice, an empty result, or an error. The notice and the
 * error carry a message. Callers tell the cases apart with instanceof and read their public final
 * fields. Each subclass defines equality on its own data only.
 */
package com.solsazo.aipospm.ui.viewmodels;

public abstract class VaultImportResult {
    public static final class Success extends VaultImportResult {
        /**
         * Number of imported entries. The constructor does not check its range, so zero or
         * negative values are stored as given.
         */
        public final int count;

        public Success(int count) {
            this.count = count;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return (other instanceof Success) && this.count == ((Success) other).count;
        }

        @Override
        public final int hashCode() {
            return Integer.hashCode(this.count);
        }

        @Override
        public final String toString() {
            return "Success(count=" + this.count + ")";
        }
    }

    public static final class EncryptedExport extends VaultImportResult {
        public final String message;

        public EncryptedExport(String message) {
            this.message = message;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            // message must be non-null, because equals and hashCode call methods on it directly.
            return (other instanceof EncryptedExport) && this.message.equals(((EncryptedExport) other).message);
        }

        @Override
        public final int hashCode() {
            return this.message.hashCode();
        }

        @Override
        public final String toString() {
            return "EncryptedExport(message=" + this.message + ")";
        }
    }

    /**
     * Has no fields, so every instance equals every other, and its user-facing text exists only
     * inside toString.
     */
    public static final class Empty extends VaultImportResult {

        @Override
        public final boolean equals(Object other) {
            return this == other || (other instanceof Empty);
        }

        @Override
        public final int hashCode() {
            // A constant hash keeps all Empty instances hashing alike, which matches equals.
            return -1804808056;
        }

        @Override
        public final String toString() {
            return "Empty(message=No credentials could be imported. Please verify that the file is a valid CSV or unencrypted Bitwarden JSON export containing login entries.)";
        }
    }

    /**
     * Inside VaultImportResult, the simple name Error refers to this class rather than
     * java.lang.Error, so the JDK type must be written fully qualified there.
     */
    public static final class Error extends VaultImportResult {
        public final String message;

        public Error(String message) {
            this.message = message;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return (other instanceof Error) && this.message.equals(((Error) other).message);
        }

        @Override
        public final int hashCode() {
            return this.message.hashCode();
        }

        @Override
        public final String toString() {
            return "Error(message=" + this.message + ")";
        }
    }
}
