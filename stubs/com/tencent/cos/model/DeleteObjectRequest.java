// Part of the local replacement for Tencent's COS v4 client (see COSClient).
package com.tencent.cos.model;

public class DeleteObjectRequest extends COSRequest {
}
