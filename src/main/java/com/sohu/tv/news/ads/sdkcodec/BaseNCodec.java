/*
 * Shared buffering for a byte codec. A subclass's process writes its output into buffer at pos,
 * first calling ensureBufferSize for space. decode resets all state, feeds the whole input, then
 * makes a second call with -1 as the end-of-input signal, and finally drains pos bytes through
 * readResults. modulus, lineIndex and eof are per-run state that reset clears and subclasses
 * maintain.
 */
package com.sohu.tv.news.ads.sdkcodec;

public abstract class BaseNCodec {

    private final int unitSize;
    private final int unitLength;
    protected final int lineLength;
    private final int lineSeparatorSize;
    /**
     * Padding byte, and the same value that containsAlphabetOrPad compares against.
     */
    protected final byte pad = 61;
    private int readPos;
    protected byte[] buffer;
    protected int pos;
    protected int lineIndex;
    protected int modulus;
    protected boolean eof;

    protected BaseNCodec(int unitLength, int unitSize, int lineLength, int lineSeparatorSize) {
        this.unitLength = unitLength;
        this.unitSize = unitSize;
        // Rounds down to a whole number of units and is zero unless both arguments are positive;
        // for example, 78 with unitSize 4 becomes 76.
        this.lineLength = lineLength > 0 && lineSeparatorSize > 0 ? lineLength / unitSize * unitSize : 0;
        this.lineSeparatorSize = lineSeparatorSize;
    }

    /**
     * The first call allocates the default size and resets both positions. Later calls double
     * capacity (8192 to 16384) and copy the old bytes, so pos and readPos stay valid.
     */
    private void growBuffer() {
        if(this.buffer == null) {
            this.buffer = new byte[this.getDefaultBufferSize()];//getDefaultBufferSize():8192
            this.pos = 0;
            this.readPos = 0;
        } else {
            byte[] b = new byte[this.buffer.length * 2];
            System.arraycopy(this.buffer, 0, b, 0, this.buffer.length);
            this.buffer = b;
        }
    }

    private void reset() {
        this.buffer = null;
        this.pos = 0;
        this.readPos = 0;
        this.modulus = 0;
        this.lineIndex = 0;
        this.eof = false;
    }

    int available() {
        return this.buffer != null?this.pos - this.readPos:0;
    }

    protected void ensureBufferSize(int size) {
        // Grows by one step only when pos + size would overflow the current capacity.
        if(this.buffer == null || this.buffer.length < this.pos + size) {
            this.growBuffer();
        }

    }

    // 处理输入数据，inAvail为-1时表示输入结束
    abstract void process(byte[] in, int inPos, int inAvail);

    protected int getDefaultBufferSize() {
        return 8192;
    }

    /**
     * Copies min(available, bAvail) bytes and advances readPos. Once the buffer is fully drained
     * it is dropped, so the next call returns -1 if eof is set, else 0.
     */
    int readResults(byte[] b, int bPos, int bAvail) {
        int result;
        if(this.buffer != null) {
            result = Math.min(this.available(), bAvail);
            System.arraycopy(this.buffer, this.readPos, b, bPos, result);
            this.readPos += result;
            if(this.readPos >= this.pos) {
                this.buffer = null;
            }
        } else {
            result = this.eof?-1:0;
        }

        return result;
    }


    public byte[] decode(byte[] base64) {
        this.reset();
        // Null or empty input comes back as the same reference without being processed.
        if(base64 != null && base64.length != 0) {
            this.process(base64, 0, base64.length);
            // Second call with -1 lets the subclass flush any partial unit left from the first
            // call.
            this.process(base64, 0, -1);
            // Sized to pos, which equals the bytes available because reset set readPos to 0.
            byte[] result = new byte[this.pos];
            this.readResults(result, 0, result.length);
            return result;
        } else {
            return base64;
        }
    }

    protected abstract boolean isInAlphabet(byte value);

    /**
     * Stops at the first byte that is padding or in the alphabet; null or empty arrays give false.
     */
    protected boolean containsAlphabetOrPad(byte[] arrayOctet) {
        boolean result = false;
        if(arrayOctet == null) {
            return result;
        } else {
            byte[] octets = arrayOctet;
            int length = arrayOctet.length;

            for(int index = 0; index < length; ++index) {
                byte element = octets[index];
                if(61 == element || this.isInAlphabet(element)) {
                    return true;
                }
            }

            return result;
        }
    }

}
