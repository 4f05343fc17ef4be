package com.melrorio.xime.objectstorage

/** How requests to the storage are addressed and signed. */
enum class StorageProtocol {
    /** Tencent Cloud COS: the bucket is the endpoint's host; q-sign SHA-1 signature. */
    COS,

    /** Alibaba Cloud OSS: the bucket is the endpoint's host; "OSS ak:signature" HMAC-SHA1. */
    OSS,

    /** S3 compatible: path-style bucket; AWS Signature Version 4. */
    S3,
}
