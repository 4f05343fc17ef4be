/*
 * Common base type for save outcomes: Success, EncryptionFailure and PersistenceFailure.
 */
package com.melrorio.xime.objectstorage;

public abstract class ObjectStorageConfigStore$SaveResult {
}
