/*
 * Decodes a BitArray into text using three modes, numeric, alphanumeric and a wider byte set, each
 * with its own bit widths per character. decode calls decodeSegment repeatedly. decodeSegment
 * clears the shared result builder, points the shared cursor at the start position and runs
 * decodeSegmentLoop, which sends each step to the run method for the cursor's current mode. Each
 * run method appends characters and advances the cursor until a character ends the segment or a
 * mode switch is found. All these methods share the cursor and result fields, and the mode is
 * never reset, so it carries over from one segment to the next.
 */
package app.decode;

import com.google.zxing.common.BitArray;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

public final class BitStreamParser {
   
	/**
	 * Holds the read position and current mode; every run method reads and advances it, and
	 * decodeSegment resets only the position.
	 */
	public final BitCursor cursor;
    
    /**
     * Text of the segment being decoded; cleared at the start of each decodeSegment call and
     * appended to by the run methods.
     */
    public final StringBuilder result;
    
    public final BitArray bits;
   
    public BitStreamParser(final BitArray bits){
        this.cursor = new BitCursor();
        this.result = new StringBuilder();
        this.bits   = bits;
    }
    
    /** Reads {@code size} bits starting at {@code pos} as a big-endian number. */
    public static int readBits(BitArray bits, int pos, int size){
        // The bit at pos becomes the most significant: size 3 over bits 1,0,1 gives 4 + 1 = 5.
        int id = 0;
        for (int i = 0; i < size; ++i) {
            if (bits.get(pos + i)) 
                id |= (1 << (size - i - 1));
        }
        return id;
    }
    
    /** Decodes segments until the position stops moving and returns the collected text. */
    public String decode(final StringBuilder result, final int initpos) throws NotFoundException, FormatException {
    	// A leftover digit from a numeric segment (getRemainingValue) is carried as symb into the
    	// next segment, where decodeSegment makes it that segment's first character.
    	int pos = initpos;
        String symb = null;
        while(true){
            final DecodeResult res = this.decodeSegment(pos, symb);
            final String resSymb   = CharsetMapper.parseFields(res.getNewString());
            // The builder appended to here is the parameter, which shadows the field that
            // decodeSegment clears; a null result from CharsetMapper.parseFields adds nothing.
            if(resSymb != null) result.append(resSymb);
            symb = res.isRemaining() ? String.valueOf(res.getRemainingValue()) : null;
            // A segment that consumed no bits ends decoding; otherwise the next segment starts
            // where this one stopped.
            if(pos == res.getNewPosition()) return result.toString();
            else pos = res.getNewPosition();
        }
    }
    
    public final AlphaChar decodeAlphaChar(final int pos){
        AlphaChar out;
        // A 5-bit value from 5 to 14 is a digit (5 gives '0', 14 gives '9') and 15 is '$';
        // anything else is read again as 6 bits.
        int id = this.bitsAt(pos, 5);
        if(id == 15) out = new AlphaChar(pos + 5, '$');
        else if(id >= 5 && id < 15) out = new AlphaChar(pos + 5, (char) (48 + id - 5));
        else{
            id = this.bitsAt(pos, 6);
            // 6-bit values 32 to 57 map to 'A' to 'Z' by adding 33, e.g. 32 gives 65, 'A'.
            if(id >= 32 && id < 58) return new AlphaChar(pos + 6, (char) (id + 33));
            switch (id) { 
                case 58 : { out = new AlphaChar(pos + 6, '*'); break; }
                case 59 : { out = new AlphaChar(pos + 6, ','); break; }
                case 60 : { out = new AlphaChar(pos + 6, '-'); break; }
                case 61 : { out = new AlphaChar(pos + 6, '.'); break; }
                case 62 : { out = new AlphaChar(pos + 6, '/'); break; }
                default: {
                   // isAlphaAvailable accepts only values these tables map, so decodeAlphaRun
                   // never reaches this branch.
                   throw new IllegalStateException("Decoding invalid alphanumeric value: " + id);
                }
            }
        }
        return out;
    }
   
    public DecodeResult decodeSegment(final int initpos, final String symb) throws FormatException{
        // The builder is cleared first so no text from a previous segment is mixed in; a carried
        // digit, if any, becomes the first character.
        this.result.setLength(0);
        if(symb != null) this.result.append(symb);
        this.cursor.setPosition(initpos);
        final DecodeResult res = this.decodeSegmentLoop();
        // The null check covers a loop that stopped without finishing, whose step result is built
        // without a DecodeResult; both branches report the cursor's final position.
        if (res != null && res.isRemaining()) {
            return new DecodeResult(this.cursor.getPosition(), this.result.toString(), res.getRemainingValue());
        }else {
            return new DecodeResult(this.cursor.getPosition(), this.result.toString()); 
        }
    }
    
    public final AlphaChar decodeByteChar(final int pos) throws FormatException{
        AlphaChar out;
        // The 5-bit digit and '$' codes are the same as in decodeAlphaChar.
        int id = this.bitsAt(pos, 5);
        if(id == 15) out = new AlphaChar(pos + 5, '$');
        else if(id >= 5 && id < 15) out = new AlphaChar(pos + 5, (char) (48 + id - 5));
        else{
            // 7-bit values 64 to 89 map to 'A' to 'Z' (+1), and 90 to 115 map to 'a' to 'z' (+7,
            // so 90 gives 97, 'a').
            id = this.bitsAt(pos, 7);
            if(id >= 64 && id < 90) return new AlphaChar(pos + 7, (char) (id + 1));
            if(id >= 90 && id < 116) return new AlphaChar(pos + 7, (char) (id + 7));
            // 8 bits are read only at this point; 232 to 252 are punctuation and space, and any
            // other value is a format error.
            id = this.bitsAt(pos, 8);
            switch (id) { 
                case 232 : { out = new AlphaChar(pos + 8, '!'); break; }
                case 233 : { out = new AlphaChar(pos + 8, '"'); break; }
                case 234 : { out = new AlphaChar(pos + 8, '%'); break; }
                case 235 : { out = new AlphaChar(pos + 8, '&'); break;}
                case 236 : { out = new AlphaChar(pos + 8, '\''); break; }
                case 237 : { out = new AlphaChar(pos + 8, '('); break;}
                case 238 : { out = new AlphaChar(pos + 8, ')'); break;}
                case 239 : { out = new AlphaChar(pos + 8, '*'); break;}
                case 240 : { out = new AlphaChar(pos + 8, '+'); break;}
                case 241 : { out = new AlphaChar(pos + 8, ','); break;}
                case 242 : { out = new AlphaChar(pos + 8, '-'); break;}
                case 243 : { out = new AlphaChar(pos + 8, '.'); break;}
                case 244 : { out = new AlphaChar(pos + 8, '/'); break;}
                case 245 : { out = new AlphaChar(pos + 8, ':'); break;}
                case 246 : { out = new AlphaChar(pos + 8, ';'); break;}
                case 247 : { out = new AlphaChar(pos + 8, '<'); break;}
                case 248 : { out = new AlphaChar(pos + 8, '='); break;}
                case 249 : { out = new AlphaChar(pos + 8, '>'); break;}
                case 250 : { out = new AlphaChar(pos + 8, '?'); break;}
                case 251 : { out = new AlphaChar(pos + 8, '_'); break;}
                case 252 : { out = new AlphaChar(pos + 8, ' '); break;}
                default: {
                   throw FormatException.getFormatInstance();
                }
            }
        }
        return out;
    }
   
    /** Reads two digits from 7 bits, or a single digit from 4 bits near the end of the data. */
    public final NumericResult decodeNumeric(final int pos) throws FormatException{
        int id;
        // With fewer than 7 bits left, a 4-bit value holds one digit as value minus 1 (4 gives 3),
        // and 0 gives 10 in both slots; either way the position jumps to the end of the data.
        if(pos + 7 > bits.getSize()) {
            id = bitsAt(pos, 4);
            if(id == 0) return new NumericResult(bits.getSize(), 10, 10);
            return new NumericResult(bits.getSize(), id - 1, 10);
        }
        // Seven bits hold value - 8 = first * 11 + second, each from 0 to 10: bits worth 48 give
        // 40, so 3 and 7.
        id = bitsAt(pos, 7) - 8;
        return new NumericResult(pos + 7, id / 11, id % 11);
    }
    
    public int bitsAt(final int pos, final int bitsize){
        return readBits(this.bits, pos, bitsize);
    }
    
    public final boolean isTerminator(final int pos){
        // Means three zero bits; when fewer than three bits remain it is never a terminator.
        if(pos + 3 > this.bits.getSize()) return false;
        for(int i = pos; i < pos + 3; ++i) {
            if(this.bits.get(i)) return false; 
        }
        return true;
    }
   
    public final boolean isAlphaLatch(final int pos){
        // Matches 0,0,1,0,0; near the end only the bits that exist are compared, so a trailing 0,0
        // or 0,0,1 still matches, but at least one bit must remain.
        if(pos + 1 > this.bits.getSize()) return false;
        for (int i = 0; i < 5; i++) { 
            if (i + pos >= this.bits.getSize()) break; 
            if (i == 2) { 
                if (!this.bits.get(pos + 2)) return false; 
            }else if (this.bits.get(pos + i)) return false; 
        } 
        return true;
    }
        
    public final boolean isPadding(final int pos){
        // Up to four zero bits; as in isAlphaLatch, a shorter zero tail at the end of the data
        // also counts.
        if (pos + 1 > this.bits.getSize()) return false; 
        for (int i = 0; i < 4; i++) { 
           if (i + pos >= this.bits.getSize()) break; 
           if (this.bits.get(pos + i)) return false; 
        } 
        return true;
    }
    
    public final boolean isAlphaAvailable(final int pos){
        // Each wider read happens only if enough bits remain, and the accepted ranges are the ones
        // decodeAlphaChar maps.
        if(pos + 5 > this.bits.getSize()) return false;
        int id = this.bitsAt(pos, 5);
        if(id >= 5 && id < 16) return true;
        if(pos + 6 > this.bits.getSize()) return false;
        id = this.bitsAt(pos, 6);
        return id >= 16 && id < 63; 
    }
    
    public final boolean isByteAvailable(final int pos){
        // Same staged check with 5, 7 and 8 bits, matching decodeByteChar's tables.
        if(pos + 5 > this.bits.getSize()) return false;
        int id = this.bitsAt(pos, 5);
        if(id >= 5 && id < 16) return true;
        if(pos + 7 > this.bits.getSize()) return false;
        id = this.bitsAt(pos, 7);
        if(id >= 64 && id < 116) return true; 
        if(pos + 8 > this.bits.getSize()) return false;
        id = this.bitsAt(pos, 8);
        return id >= 232 && id < 253; 
    }
    
    public final boolean isNumericAvailable(final int pos){
        // In a short tail, a single 4-bit digit needs only four bits. Otherwise one of the first
        // four bits must be set, which means the 7-bit value is at least 8, so decodeNumeric's
        // subtraction never goes negative.
        if(pos + 7 > this.bits.getSize()) return pos + 4 <= this.bits.getSize();
        for(int i = pos; i < pos + 3; ++i) {
            if(this.bits.get(i)) return true; 
        }
        return this.bits.get(pos + 3);
    }
    
    public final StepResult decodeAlphaRun(){
        AlphaChar chr;
        DecodeResult res;
        // Consumes characters until one ends the segment or the next bits are not an alphanumeric
        // code.
        while (this.isAlphaAvailable(this.cursor.getPosition())) {
            chr = this.decodeAlphaChar(this.cursor.getPosition());
            this.cursor.setPosition(chr.getNewPosition());
            if (chr.isEnd()){
                res = new DecodeResult(this.cursor.getPosition(), this.result.toString());
                return new StepResult(res, true);
            }else{
                this.result.append(chr.getValue());
            } 
        }
        // After the run, 0,0,0 switches to numeric and 0,0,1,0,0 to byte mode; if neither matches,
        // mode and position stay as they are, and decodeSegmentLoop stops if nothing was consumed.
        if (this.isTerminator(this.cursor.getPosition())) {
            this.cursor.incrementPosition(3);
            this.cursor.setNumericMode();
        }else if (this.isAlphaLatch(this.cursor.getPosition())) {
            // A latch cut short by the end of the data moves the cursor to the end of the data,
            // never past it.
            if (this.cursor.getPosition() + 5 < this.bits.getSize()) this.cursor.incrementPosition(5);
            else this.cursor.setPosition(this.bits.getSize());
            this.cursor.setByteMode();
        }
        return new StepResult(false);
    }
    
    /** Runs the block decoders until one finishes or the position stops moving. */
    public final DecodeResult decodeSegmentLoop() throws FormatException{
        StepResult res;
        while (true){
        	// Recorded so that a step that consumed nothing ends the loop instead of repeating
        	// forever.
        	int pos = this.cursor.getPosition();
            boolean finish;
            if(this.cursor.isAlphaMode()){
                res = this.decodeAlphaRun();
                finish = res.isFinished();
            }else{
                if(this.cursor.isByteMode()) {
                    res = this.decodeByteRun(); 
                    finish = res.isFinished();
                }else {
                    res = this.decodeNumericRun();
                    finish = res.isFinished();
                }
            }
            if(pos == this.cursor.getPosition() || finish) break;
        }
        return res.getResult();
    }
    
    public final StepResult decodeByteRun() throws FormatException{
        AlphaChar chr;
        DecodeResult res;
        while (this.isByteAvailable(this.cursor.getPosition())) {
            chr = this.decodeByteChar(this.cursor.getPosition());
            this.cursor.setPosition(chr.getNewPosition());
            if (chr.isEnd()){
                res = new DecodeResult(this.cursor.getPosition(), this.result.toString());
                return new StepResult(res, true);
            }else{
                this.result.append(chr.getValue());
            }
        }
        // Same as decodeAlphaRun, except that the latch goes back to alphanumeric mode.
        if (this.isTerminator(this.cursor.getPosition())) {
            this.cursor.incrementPosition(3);
            this.cursor.setNumericMode();
        }else if (this.isAlphaLatch(this.cursor.getPosition())) {
            if (this.cursor.getPosition() + 5 < this.bits.getSize()) this.cursor.incrementPosition(5);
            else this.cursor.setPosition(this.bits.getSize());
            this.cursor.setAlphaMode();
        }
        return new StepResult(false);
    }
    
    /** Извлекаем число */
    public final StepResult decodeNumericRun() throws FormatException{
        DecodeResult res;
        NumericResult num;
        while (this.isNumericAvailable(this.cursor.getPosition())) {
            num = this.decodeNumeric(this.cursor.getPosition());
            this.cursor.setPosition(num.getNewPosition());
            // A first slot that ends the segment may still leave a second digit, which is returned
            // as the remaining value for decode to carry forward; a second slot that ends it
            // finishes after the first digit is appended.
            if (num.isFirstEnd()){
                if (num.isSecondEnd()) res = new DecodeResult(this.cursor.getPosition(), this.result.toString());
                else res = new DecodeResult(this.cursor.getPosition(), this.result.toString(), num.getSecondDigit());
                return new StepResult(res, true);
            }else{
                this.result.append(num.getFirstDigit());
                if (num.isSecondEnd()){
                    res = new DecodeResult(this.cursor.getPosition(), this.result.toString());
                    return new StepResult(res, true);
                }else this.result.append(num.getSecondDigit());
            }
        }
        // Numeric mode checks for zero padding instead of a terminator, and padding switches to
        // alphanumeric mode.
        if (this.isPadding(this.cursor.getPosition())) {
            this.cursor.setAlphaMode();
            this.cursor.incrementPosition(4);
        }
        return new StepResult(false);
    }
    
}
