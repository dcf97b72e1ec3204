/*
 * Lists the supported cipher and CMAC configurations. Each is made of four one-byte codes
 * (algorithm, format, mode, key size) plus the IV and key lengths in bytes that go with it. The
 * nested enums hold the byte codes. getValue and getIntValue pack the same four codes in the same
 * order, as a 4-byte array or as one big-endian int. The length getters let a caller size the IV
 * and key buffers for a chosen constant.
 */
package com.zalrotix.administrative.pci.utils;

public enum PrivateAlgo
{
    /**
     * The last two arguments are IV length and key length in bytes. ECB takes no IV, and CBC uses
     * the cipher's block size (8 for TDES, 16 for AES). 112-bit TDES takes a 16-byte key.
     */
    TDES_ECB_ENC_112(CryptoAlgo.CRYPTO_ALGO_TDES    , CryptoFormat.CRYPTO_FORMAT_ECB, CryptoMode.CRYPTO_MOD_ENC    , CryptoSize.CRYPTO_SIZE_112, 0, 16),
    TDES_ECB_DEC_112(CryptoAlgo.CRYPTO_ALGO_TDES    , CryptoFormat.CRYPTO_FORMAT_ECB, CryptoMode.CRYPTO_MOD_DEC    , CryptoSize.CRYPTO_SIZE_112, 0, 16),
    TDES_CBC_ENC_112(CryptoAlgo.CRYPTO_ALGO_TDES    , CryptoFormat.CRYPTO_FORMAT_CBC, CryptoMode.CRYPTO_MOD_ENC    , CryptoSize.CRYPTO_SIZE_112, 8, 16),
    TDES_CBC_DEC_112(CryptoAlgo.CRYPTO_ALGO_TDES    , CryptoFormat.CRYPTO_FORMAT_CBC, CryptoMode.CRYPTO_MOD_DEC    , CryptoSize.CRYPTO_SIZE_112, 8, 16),

    TDES_ECB_ENC_168(CryptoAlgo.CRYPTO_ALGO_TDES    , CryptoFormat.CRYPTO_FORMAT_ECB, CryptoMode.CRYPTO_MOD_ENC    , CryptoSize.CRYPTO_SIZE_168, 0, 24),
    TDES_ECB_DEC_168(CryptoAlgo.CRYPTO_ALGO_TDES    , CryptoFormat.CRYPTO_FORMAT_ECB, CryptoMode.CRYPTO_MOD_DEC    , CryptoSize.CRYPTO_SIZE_168, 0, 24),
    TDES_CBC_ENC_168(CryptoAlgo.CRYPTO_ALGO_TDES    , CryptoFormat.CRYPTO_FORMAT_CBC, CryptoMode.CRYPTO_MOD_ENC    , CryptoSize.CRYPTO_SIZE_168, 8, 24),
    TDES_CBC_DEC_168(CryptoAlgo.CRYPTO_ALGO_TDES    , CryptoFormat.CRYPTO_FORMAT_CBC, CryptoMode.CRYPTO_MOD_DEC    , CryptoSize.CRYPTO_SIZE_168, 8, 24),

    AES_ECB_ENC_128(CryptoAlgo.CRYPTO_ALGO_AES      , CryptoFormat.CRYPTO_FORMAT_ECB, CryptoMode.CRYPTO_MOD_ENC    , CryptoSize.CRYPTO_SIZE_128, 0, 16),
    AES_ECB_DEC_128(CryptoAlgo.CRYPTO_ALGO_AES      , CryptoFormat.CRYPTO_FORMAT_ECB, CryptoMode.CRYPTO_MOD_DEC    , CryptoSize.CRYPTO_SIZE_128, 0, 16),
    AES_CBC_ENC_128(CryptoAlgo.CRYPTO_ALGO_AES      , CryptoFormat.CRYPTO_FORMAT_CBC, CryptoMode.CRYPTO_MOD_ENC    , CryptoSize.CRYPTO_SIZE_128, 16, 16),
    AES_CBC_DEC_128(CryptoAlgo.CRYPTO_ALGO_AES      , CryptoFormat.CRYPTO_FORMAT_CBC, CryptoMode.CRYPTO_MOD_DEC    , CryptoSize.CRYPTO_SIZE_128, 16, 16),

    AES_ECB_ENC_256(CryptoAlgo.CRYPTO_ALGO_AES      , CryptoFormat.CRYPTO_FORMAT_ECB, CryptoMode.CRYPTO_MOD_ENC    , CryptoSize.CRYPTO_SIZE_256, 0, 32),
    AES_ECB_DEC_256(CryptoAlgo.CRYPTO_ALGO_AES      , CryptoFormat.CRYPTO_FORMAT_ECB, CryptoMode.CRYPTO_MOD_DEC    , CryptoSize.CRYPTO_SIZE_256, 0, 32),
    AES_CBC_ENC_256(CryptoAlgo.CRYPTO_ALGO_AES      , CryptoFormat.CRYPTO_FORMAT_CBC, CryptoMode.CRYPTO_MOD_ENC    , CryptoSize.CRYPTO_SIZE_256, 16, 32),
    AES_CBC_DEC_256(CryptoAlgo.CRYPTO_ALGO_AES      , CryptoFormat.CRYPTO_FORMAT_CBC, CryptoMode.CRYPTO_MOD_DEC    , CryptoSize.CRYPTO_SIZE_256, 16, 32),

    /**
     * CMAC entries put CRYPTO_MK_BASE (code 0x00) in the format byte and SIGN or VERIFY in the
     * mode byte. They still declare a block-sized IV length.
     */
    CMAC_SIGN_TDES_168 (CryptoAlgo.CRYPTO_ALGO_CMAC_TDES , CryptoFormat.CRYPTO_MK_BASE, CryptoMode.CRYPTO_MOD_SIGN, CryptoSize.CRYPTO_SIZE_168, 8, 24),
    CMAC_VERIFY_TDES_168 (CryptoAlgo.CRYPTO_ALGO_CMAC_TDES , CryptoFormat.CRYPTO_MK_BASE, CryptoMode.CRYPTO_MOD_VERIFY, CryptoSize.CRYPTO_SIZE_168, 8, 24),

    CMAC_SIGN_TDES_112 (CryptoAlgo.CRYPTO_ALGO_CMAC_TDES , CryptoFormat.CRYPTO_MK_BASE, CryptoMode.CRYPTO_MOD_SIGN, CryptoSize.CRYPTO_SIZE_112, 8, 16),
    CMAC_VERIFY_TDES_112 (CryptoAlgo.CRYPTO_ALGO_CMAC_TDES , CryptoFormat.CRYPTO_MK_BASE, CryptoMode.CRYPTO_MOD_VERIFY, CryptoSize.CRYPTO_SIZE_112, 8, 16),

    CMAC_SIGN_AES_128  (CryptoAlgo.CRYPTO_ALGO_CMAC_AES  , CryptoFormat.CRYPTO_MK_BASE, CryptoMode.CRYPTO_MOD_SIGN, CryptoSize.CRYPTO_SIZE_128, 16, 16),
    CMAC_VERIFY_AES_128(CryptoAlgo.CRYPTO_ALGO_CMAC_AES  , CryptoFormat.CRYPTO_MK_BASE, CryptoMode.CRYPTO_MOD_VERIFY, CryptoSize.CRYPTO_SIZE_128, 16, 16),

    CMAC_SIGN_AES_256(CryptoAlgo.CRYPTO_ALGO_CMAC_AES    , CryptoFormat.CRYPTO_MK_BASE, CryptoMode.CRYPTO_MOD_SIGN, CryptoSize.CRYPTO_SIZE_256, 16, 32),
    CMAC_VERIFY_AES_256(CryptoAlgo.CRYPTO_ALGO_CMAC_AES  , CryptoFormat.CRYPTO_MK_BASE, CryptoMode.CRYPTO_MOD_VERIFY, CryptoSize.CRYPTO_SIZE_256, 16, 32);

    /**
     * These are set once in the constructor and no method here changes them, so each constant's
     * codes and lengths stay fixed.
     */
    private CryptoAlgo algo;
    private CryptoFormat format;
    private CryptoMode mode;
    private CryptoSize size;
    private int IV_lenght;
    private int key_lenght;

    PrivateAlgo(CryptoAlgo algo, CryptoFormat format, CryptoMode mode, CryptoSize size, int IV_len, int key_len) {
        this.algo = algo;
        this.format = format;
        this.mode = mode;
        this.size = size;
        this.IV_lenght = IV_len;
        this.key_lenght = key_len;
    }

    /** Get the number of bytes needed for initial value */
    public int getIV_lenght(){
        return this.IV_lenght;
    }

    /** Get the full 32bit value of PrivateAlgo */
    public int getIntValue(){
        // Packs the codes as algo, format, mode, size from high byte to low; AES_CBC_ENC_128 gives
        // 0x01020103. Each byte is masked with 0xFF so a negative byte cannot sign-extend into the
        // higher bytes. The CMAC algorithm codes 0xC0 and 0xC1 land in the top byte, so those
        // constants give negative ints.
        return ((algo.getCode()&0xFF) << 24) | ((format.getCode()&0xFF) << 16) | ((mode.getCode()&0xFF) << 8) | (size.getCode()&0xFF);
    }

    /** Get the number of bytes needed for the key */
    public int getKey_lenght() {
        return key_lenght;
    }

    /** Get the 4 bytes value for PrivateAlgo param */
    public byte[] getValue(){
        // Returns a new array on each call, in the same order as getIntValue; CMAC_SIGN_AES_256
        // gives {0xC1, 0x00, 0x04, 0x08}.
        return new byte[]{algo.getCode(), format.getCode(), mode.getCode(), size.getCode()};
    }

    /**
     * 0xC0 and 0xC1 are above 127, so the cast stores them as negative bytes (-64 and -63).
     * getIntValue masks each code for that reason.
     */
    public enum CryptoAlgo
    {
        CRYPTO_ALGO_AES((byte)0x01),
        CRYPTO_ALGO_TDES((byte)0x03),
        CRYPTO_ALGO_CMAC_TDES((byte)0xC0),
        CRYPTO_ALGO_CMAC_AES((byte)0xC1);

        private byte code;
        CryptoAlgo(byte code){
            this.code = code;
        }

        /** Get the byte code for this value */
        public byte getCode(){
            return this.code;
        }
    }

    public enum CryptoFormat
    {
        CRYPTO_MK_BASE((byte)0x00),
        CRYPTO_FORMAT_ECB((byte)0x01),
        CRYPTO_FORMAT_CBC((byte)0x02);

        private byte code;
        CryptoFormat(byte code){
            this.code = code;
        }

        /** Get the byte code for this value */
        public byte getCode(){
            return this.code;
        }
    }

    /**
     * These codes differ from the byte lengths; the key length that goes with each size is the
     * key_len given to each PrivateAlgo constant.
     */
    public enum CryptoSize
    {
        CRYPTO_SIZE_112((byte)0x02),
        CRYPTO_SIZE_128((byte)0x03),
        CRYPTO_SIZE_168((byte)0x05),
        CRYPTO_SIZE_256((byte)0x08);

        private byte code;
        CryptoSize(byte code){
            this.code = code;
        }

        /** Get the byte code for this value */
        public byte getCode(){
            return this.code;
        }
    }

    /**
     * Mode codes skip 0x03. In the constants above, ENC and DEC pair with the ECB and CBC formats,
     * and SIGN and VERIFY with the CMAC algorithms.
     */
    public enum CryptoMode
    {
        CRYPTO_MOD_ENC((byte)0x01),
        CRYPTO_MOD_DEC((byte)0x02),
        CRYPTO_MOD_SIGN((byte)0x04),
        CRYPTO_MOD_VERIFY((byte)0x05);

        private byte code;
        CryptoMode(byte code){
            this.code = code;
        }

        /** Get the byte code for this value */
        public byte getCode(){
            return this.code;
        }
    }

}
