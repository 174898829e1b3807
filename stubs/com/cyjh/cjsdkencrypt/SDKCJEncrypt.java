package com.cyjh.cjsdkencrypt;

// Stand-in for the native signer's request object: the text to sign, the kind of signature and the key index.
public class SDKCJEncrypt {
    private String source;
    private int cryptType;
    private int index;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getCryptType() {
        return cryptType;
    }

    public void setCryptType(int cryptType) {
        this.cryptType = cryptType;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
