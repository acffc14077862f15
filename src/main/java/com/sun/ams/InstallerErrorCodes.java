package com.sun.ams;

/**
 * These are positive codes for done(), and NO_ERROR (0) is success. Source order is not numeric
 * order, and 3, 22-24 and 91-99 are free.
 */
public interface InstallerErrorCodes {

    /**
     * The description explains the type of error that could happen
     * during installation.
     */
    /**
     * Value for <code>done()</code> indicating successful installation
     */
    public static final int NO_ERROR = 0;

    /**
     * Installation failed, could not connect to JAD server
     */
    public static final int JAD_SERVER_NOT_FOUND = 1;

    /**
     * Installation failed, JAD was not found
     */
    public static final int JAD_NOT_FOUND = 2;

    /**
     * Cannot find the Supplier.
     */
    public static final int MISSING_PROVIDER_CERT = 4;

    /**
     * The Supplier certificate is corrupt.
     */
    public static final int CORRUPT_PROVIDER_CERT = 5;

    /**
     * The certificate authority is not known.
     */
    public static final int UNKNOWN_CA = 6;

    /**
     * The Supplier is not trusted.
     */
    public static final int INVALID_PROVIDER_CERT = 7;

    /**
     * Content signature is corrupt.
     */
    public static final int CORRUPT_SIGNATURE = 8;

    /**
     * Content signature is invalid.
     */
    public static final int INVALID_SIGNATURE = 9;

    /**
     * Certificate type not supported.
     */
    public static final int UNSUPPORTED_CERT = 10;

    /**
     * The certificate expired.
     */
    public static final int EXPIRED_PROVIDER_CERT = 11;
    
    /**
     * The certificate of the CA expired.
     */
    public static final int EXPIRED_CA_KEY = 12;

    /**
     * Suite name is missing.
     */
    public static final int MISSING_SUITE_NAME = 13;

    /**
     * Suite vendor is missing.
     */
    public static final int MISSING_VENDOR = 14;

    /**
     * Provided version is invalid.
     */
    public static final int MISSING_VERSION = 15;
    /**
     * Follows MISSING_VERSION (15). The comment above that constant covers both.
     */
    public static final int INVALID_VERSION = 16;

    /**
     * Not newer version already exists.
     */
    public static final int OLD_VERSION = 17;

    /**
     * Installation failed, JAR was not found
     */
    public static final int MISSING_JAR_URL = 18;
    /**
     * These are the JAR counterparts of JAD_SERVER_NOT_FOUND (1) and JAD_NOT_FOUND (2).
     */
    public static final int JAR_SERVER_NOT_FOUND = 19;
    public static final int JAR_NOT_FOUND = 20;
    public static final int MISSING_JAR_SIZE = 21;

    /**
     * 28 and 29 are declared before 25-27, so read the numbers, not the order.
     */
    public static final int INVALID_KEY = 28;
    public static final int INVALID_VALUE = 29;

    /**
     * Numbers 25-27 fill the gap left below INVALID_KEY (28).
     */
    public static final int SUITE_NAME_MISMATCH = 25;
    public static final int VERSION_MISMATCH = 26;
    public static final int VENDOR_MISMATCH = 27;
    public static final int INSUFFICIENT_STORAGE = 30;
    public static final int JAR_SIZE_MISMATCH = 31;

    public static final int NEW_VERSION = 32;
    public static final int UNAUTHORIZED = 33;
    public static final int JAD_MOVED = 34;
    public static final int CANNOT_AUTH = 35;
    public static final int CORRUPT_JAR = 36;
    
    /**
     * The JAD and JAR type codes are adjacent, 37 and 38.
     */
    public static final int INVALID_JAD_TYPE = 37;
    public static final int INVALID_JAR_TYPE = 38;

    public static final int ALREADY_INSTALLED = 39;
    public static final int DEVICE_INCOMPATIBLE = 40;
    /**
     * Lack of some settings prevented installation
     * (e.g. password for signed one)
     */
    public static final int MISSING_CONFIGURATION = 41;

    public static final int MISSING_PROFILE = 42;

    public static final int INVALID_JAD_URL = 43;
    public static final int INVALID_JAR_URL = 44;
    public static final int PUSH_DUP_FAILURE = 45;
    public static final int PUSH_FORMAT_FAILURE = 46;
    public static final int PUSH_PROTO_FAILURE = 47;
    public static final int PUSH_CLASS_FAILURE = 48;
    public static final int AUTHORIZATION_FAILURE = 49;
    public static final int ATTRIBUTE_MISMATCH = 50;

    /**
     * After 51 the next constant is 53. The value 52 is TRUSTED_OVERWRITE_FAILURE, declared
     * further down.
     */
    public static final int PROXY_AUTH = 51;

    /**
     * Too many application properties
     */
    public static final int TOO_MANY_PROPS = 53;
    public static final int INVALID_CONTENT_HANDLER = 54;
    public static final int CONTENT_HANDLER_CONFLICT = 55;

    public static final int JAR_CLASSES_VERIFICATION_FAILED = 56;

    public static final int UNSUPPORTED_PAYMENT_INFO = 57;
    public static final int INVALID_PAYMENT_INFO = 58;

    /**
     * 52 sits numerically between PROXY_AUTH (51) and TOO_MANY_PROPS (53).
     */
    public static final int TRUSTED_OVERWRITE_FAILURE = 52;

    public static final int UNTRUSTED_PAYMENT_SUITE = 59;
    public static final int CA_DISABLED = 60;

    public static final int UNSUPPORTED_CHAR_ENCODING = 61;

    public static final int REVOKED_CERT = 62;
    public static final int UNKNOWN_CERT_STATUS = 63;

    public static final int CIRCULAR_COMPONENT_DEPENDENCY = 64;
    public static final int COMPONENT_DEPS_LIMIT_EXCEEDED = 65;
    public static final int MISSING_DEPENDENCY_JAD_URL = 66;
    public static final int MISSING_DEPENDENCY_HASH = 67;
    public static final int APP_INTEGRITY_FAILURE_HASH_MISMATCH = 68;
    public static final int APP_INTEGRITY_FAILURE_DEPENDENCY_CONFLICT = 69;

    public static final int APP_INTEGRITY_FAILURE_DEPENDENCY_MISMATCH = 70;
    public static final int CORRUPT_DEPENDENCY_HASH = 71;


    /**
     * Returned in case some URL is given for data of the RMS to
     * be completed in the new suite instance.
     */
    public static final int INVALID_RMS_DATA_URL = 73;
    /**
     * The RMS data codes run 73-76. The value 72 is declared just below them.
     */
    public static final int RMS_DATA_SERVER_NOT_FOUND = 74;
    public static final int RMS_DATA_NOT_FOUND = 75;
    public static final int INVALID_RMS_DATA_TYPE = 76;

    /**
     * 72 fills the gap between CORRUPT_DEPENDENCY_HASH (71) and INVALID_RMS_DATA_URL (73).
     */
    public static final int LIBLET_NAMESPACE_COLLISION = 72;
    // ALAA error: Invalid type set for KeyStore.
    public static final int ALAA_TYPE_WRONG = 77;

    // ALAA error: There is no Key Pair in KeyStore with the given alias.
    public static final int ALAA_ALIAS_NOT_FOUND = 78;

    // ALAA error: There are more than 1 Key Pair in KeyStore and no alias is given.
    public static final int ALAA_MULTIPLE_ALIAS = 79;

    // ALAA error: The alias in KeyStore is wrong.
    public static final int ALAA_ALIAS_WRONG = 80;

    /**
     * The RMS could not be initialized.
     */
    public static final int RMS_INITIALIZATION_FAILURE = 81;

    /**
     * Error reading the font.
     */
    public static final int INCORRECT_FONT_LOADING = 82;

    /**
     * Cannot set up the password for data deciphering.
     */
    public static final int RMS_DATA_DECRYPT_PASSWORD = 83;

    /**
     * Cannot set up the password for data enciphering.
     */
    public static final int RMS_DATA_ENCRYPT_PASSWORD = 84;

    /**
     * The built in native library has a different signature than the
     * one stored in its dynamic section.
     */
    public static final int INVALID_NATIVE_LIBRARY = 85;

    /**
     * The service given to export from one suite to another does not exist
     * or provides no functionality required from it.
     */
    public static final int INVALID_SERVICE_EXPORT = 86;
    public static final int INVALID_PACKAGING = 87;
    public static final int DUPLICATED_KEY = 88;
      
    /**
     * The Provider certificate is not yet valid.
     */
    public static final int NOT_YET_VALID_PROVIDER_CERT = 89;
    
    /**
     * The certificate provided by CA is not yet valid.
     */
    public static final int NOT_YET_VALID_CA_KEY = 90;

    /**
     * The installation was canceled.
     */
    public static final int CANCELED = 101;

    /**
     * 100 is declared after CANCELED (101), and nothing uses 91-99.
     */
    public static final int JAR_IS_LOCKED = 100;
    public static final int IO_ERROR = 102;
    /**
     * This is the highest code. done() also takes -1 (failure) and -2 (another installation
     * running), which have no constant here.
     */
    public static final int OTHER_ERROR = 103;
}
